/*
 * Moves the slider index one step back, stopping at 0, then scrolls the slider to it.
 */
package modui

import android.view.View
import databinding.FragmentModBinding
import kotlin.jvm.internal.Ref
import org.brameza.defas.screen.mod.ModFragment

class PreviousSliderListener(val position: Ref.IntRef, fragment: ModFragment, val binding: FragmentModBinding) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The index lives in an IntRef, so a change here is seen by every holder of the same ref.
        if (position.element > 0) position.element--
        binding.recyclerViewSlider.scrollToPosition(position.element)
    }
}
