package org.brameza.defas.screen.rating

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.fawora.maps.R

class RatingDialog : DialogFragment(R.layout.dialog_rating) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.buttonRate)!!.setOnClickListener {
            // Opens the store page for this app's own package. Throws if no app handles market
            // links.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
            dismiss()
        }
    }
}
