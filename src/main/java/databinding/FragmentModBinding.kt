/*
 * View holder for the mod screen that looks up each named view in the given root once, at
 * construction. inflate builds the root from fragment_mod and wraps it, so callers get every view
 * ready to use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fawora.maps.R

class FragmentModBinding(val root: View) {
    /**
     * Properties initialize in declaration order after root is assigned, so each find searches the
     * inflated tree.
     */
    val textViewGoBack: TextView = find(R.id.textViewGoBack)
    val textViewModNameSmall: TextView = find(R.id.textViewModNameSmall)
    val textViewModNameBig: TextView = find(R.id.textViewModNameBig)
    val recyclerViewSlider: RecyclerView = find(R.id.recyclerViewSlider)
    val imageViewSliderPrevious: ImageView = find(R.id.imageViewSliderPrevious)
    val imageViewSliderNext: ImageView = find(R.id.imageViewSliderNext)
    val textViewDescription: TextView = find(R.id.textViewDescription)
    val buttonDownload: Button = find(R.id.buttonDownload)
    val progressBarInstall: ProgressBar = find(R.id.progressBarInstall)
    val textViewStatus: TextView = find(R.id.textViewStatus)

    /**
     * Throws NullPointerException at construction if any id is missing under root, so a layout
     * mismatch fails at once rather than on first use; the cast to T is unchecked.
     */
    private fun <T : View> find(id: Int): T = root.findViewById<T>(id)!!

    companion object {
        /**
         * With attach true, the inflater returns the container rather than the inflated layout, so
         * lookups then search the container's whole tree.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            FragmentModBinding(inflater.inflate(R.layout.fragment_mod, container, attach))
    }
}
