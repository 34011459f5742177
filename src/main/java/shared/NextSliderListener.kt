/*
 * Moves the slider index one step forward, capped at the last image of the fragment's slider
 * adapter, then scrolls to it.
 */
package shared

import android.view.View
import databinding.FragmentModBinding
import kotlin.jvm.internal.Ref
import org.brameza.defas.screen.mod.ModFragment

class NextSliderListener(val position: Ref.IntRef, val fragment: ModFragment, val binding: FragmentModBinding, flag: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // E.g. with 4 images the index stops at 3; with none the limit is -1, so the index doesn't
        // move.
        if (position.element < fragment.adapter.images.size - 1) position.element++
        binding.recyclerViewSlider.scrollToPosition(position.element)
    }
}
