/*
 * On click, passes the path selected in the dialog's file adapter to the previous back-stack entry
 * under the key download, the same key DownloadObserver clears, then dismisses the dialog.
 */
package installui

import android.view.View
import androidx.navigation.fragment.findNavController
import org.brameza.defas.screen.install.InstallDialog

class ChooseClickListener(val dialog: InstallDialog, flag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = dialog.fileAdapter
        // Throws IndexOutOfBoundsException if selected lies outside items.
        dialog.findNavController().previousBackStackEntry?.savedStateHandle?.set("download", adapter.items[adapter.selected])
        dialog.dismiss()
    }
}
