/*
 * Back-press callback, enabled from construction, that finishes the given fragment's hosting
 * activity.
 */
package catalogui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

class BackCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
