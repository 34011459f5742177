/*
 * Click handler that pops the fragment's navigation back stack by one; popBackStack's false
 * result, when nothing can be popped, is ignored.
 */
package modui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class GoBackListener(val fragment: Fragment, flag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().popBackStack()
    }
}
