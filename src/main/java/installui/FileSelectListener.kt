/*
 * Makes the tapped position the dialog adapter's selection and rebinds every row so the highlight
 * moves.
 */
package installui

import org.brameza.defas.screen.install.InstallDialog

class FileSelectListener(val dialog: InstallDialog) : (Int) -> Unit {
    override fun invoke(position: Int) {
        dialog.fileAdapter.selected = position
        dialog.fileAdapter.notifyDataSetChanged()
    }
}
