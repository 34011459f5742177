/*
 * Row-click handler for the catalog list that stores the tapped Mod in ModState.selectedMod before
 * navigating to the mod screen, so the selection is set when that destination opens.
 */
package catalogui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fawora.maps.R
import state.Mod
import state.ModState

class ModClickListener(private val fragment: Fragment) : (Mod) -> Unit {
    override fun invoke(mod: Mod) {
        ModState.selectedMod = mod
        fragment.findNavController().navigate(R.id.action_catalogFragment_to_modFragment)
    }
}
