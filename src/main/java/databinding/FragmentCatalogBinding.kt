/*
 * Plain holder for the catalog screen's root layout, progress bar and list, with the views
 * supplied by the caller.
 */
package databinding

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class FragmentCatalogBinding(
    val root: ConstraintLayout,
    val progressBarCatalog: ProgressBar,
    val recyclerViewCatalog: RecyclerView
)
