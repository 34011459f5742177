/*
 * Watches the download path handed back to the mod screen. For each non-null value it shows
 * install progress from the start value, runs the fragment's imitateInstallingProcess, then resets
 * the saved value to null.
 */
package modui

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.fawora.maps.R
import org.brameza.defas.screen.mod.ModFragment

class DownloadObserver(val fragment: ModFragment) : Observer<String> {
    override fun onChanged(path: String?) {
        // Returning on null is what ends the cycle, since the reset below notifies this observer
        // again.
        if (path == null) return
        fragment.showInstallProgress()
        fragment.updateProgress(ModFragment.START_PROGRESS)
        fragment.imitateInstallingProcess()
        // the dialog is still the current entry here
        fragment.findNavController().getBackStackEntry(R.id.modFragment).savedStateHandle.set<String>("download", null)
    }
}
