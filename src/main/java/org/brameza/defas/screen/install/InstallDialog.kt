/*
 * Shows a dialog listing the files held in the shared app state and lets the user pick one.
 * onViewCreated checks the three required views, stores them in a binding, fills the adapter and
 * attaches the select and choose listeners. AppState.files must be set before the dialog is shown.
 * If any required view is missing, the method throws and names that view.
 */
package org.brameza.defas.screen.install

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fawora.maps.R
import databinding.DialogInstallBinding
import installui.ChooseClickListener
import installui.FileAdapter
import installui.FileSelectListener
import state.AppState
import views.ViewBinder

class InstallDialog : DialogFragment(R.layout.dialog_install) {
    lateinit var binding: DialogInstallBinding
    val fileAdapter = FileAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // missingId follows each lookup in turn, so the exception names the first view that is not
        // found.
        var missingId = R.id.recyclerViewFiles
        val recyclerView = ViewBinder.findView(view, R.id.recyclerViewFiles) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.textViewChoose
            val choose = ViewBinder.findView(view, R.id.textViewChoose) as Button?
            if (choose != null) {
                missingId = R.id.textViewChooseFile
                val chooseFile = ViewBinder.findView(view, R.id.textViewChooseFile) as TextView?
                if (chooseFile != null) {
                    val layout = view as ConstraintLayout
                    binding = DialogInstallBinding(layout, recyclerView, choose, chooseFile)
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    recyclerView.adapter = fileAdapter
                    // The !! throws if no files were stored. addAll copies the entries into the
                    // adapter's own list, so later changes to that state list are not reflected.
                    fileAdapter.items.addAll(AppState.files!!.items)

                    fileAdapter.onItemSelected = FileSelectListener(this)
                    binding.textViewChoose.setOnClickListener(ChooseClickListener(this, 0))
                    // Returning here skips the throw below, which is reached only when a lookup
                    // fails.
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val INITIAL_SELECTION: Int = 0
    }
}
