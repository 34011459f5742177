/*
 * Plain holder for the install dialog's root layout, file list, choose button and label, built
 * from views the caller has already found.
 */
package databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class DialogInstallBinding(
    val root: ConstraintLayout,
    val recyclerViewFiles: RecyclerView,
    val textViewChoose: Button,
    val textViewChooseFile: TextView
)
