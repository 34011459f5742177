/*
 * Click handler for the mod screen's main button that acts on the button's current label: download
 * starts a file download, install opens the install dialog, and launch starts the game if it is
 * installed. While running, a download is recorded in ModState and reports percentage progress to
 * the fragment. On completion it stores the file path in AppState and starts the simulated
 * unpacking. finish clears the running state on each end callback.
 */
package shared

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.fawora.maps.R
import download.DownloadQueue
import download.DownloadRequest
import org.brameza.defas.screen.mod.ModFragment
import state.AppState
import state.DownloadedFiles
import state.ModState
import java.io.File

class DownloadListener(val fragment: ModFragment, flag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.requireContext()
        // Matches against localized string resources, so the label must equal one of them exactly;
        // any other text does nothing.
        when ((v as Button).text.toString()) {
            context.getString(R.string.download) -> download()
            context.getString(R.string.install) ->
                fragment.findNavController().navigate(R.id.action_modFragment_to_installDialog)
            context.getString(R.string.launch) -> {
                // Returns null when that package is not installed or has no launcher activity,
                // hence the toast.
                val intent = context.packageManager.getLaunchIntentForPackage("com.mojang.minecraftpe")
                if (intent != null) context.startActivity(intent)
                else Toast.makeText(context, R.string.game_missing, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun download() {
        // Requires a selected mod, which ModClickListener sets; otherwise !! throws.
        val url = ModState.selectedMod!!.downloadUrl
        val dir = fragment.getDownloadDir()
        // The file name is the URL's last path segment, e.g. a URL ending in /files/map.zip gives
        // map.zip; a URL with no path segment, such as an empty one, throws here.
        val name = Uri.parse(url).lastPathSegment!!
        fragment.showInstallProgress()
        fragment.updateProgress(ModFragment.START_PROGRESS)
        ModState.isDownloading = true
        ModState.pendingDownload = DownloadQueue.getInstance().start(url, dir, name, object : DownloadRequest.Listener {
            override fun onProgress(done: Long, total: Long) {
                // Integer percent, e.g. 3 of 12 bytes gives 300/12 = 25; skipped when the total is
                // unknown (0 or less). done * 100 is computed in Long, so large files don't
                // overflow Int.
                if (total > 0) fragment.updateProgress((done * 100 / total).toInt())
            }

            override fun onComplete() {
                finish()
                // Replaces any earlier list with just this file's path, e.g. dir/map.zip.
                AppState.files = DownloadedFiles(listOf(File(dir, name).path))
                // Progress restarts from the start value for the unpacking phase.
                fragment.updateProgress(ModFragment.START_PROGRESS)
                fragment.imitateUnpackingProcess()
            }

            override fun onError(e: Exception) {
                finish()
                Toast.makeText(fragment.requireContext(), R.string.download_error, Toast.LENGTH_LONG).show()
                // Puts the download button back after the error toast.
                ModFragment.showDownloadButton(fragment)
            }

            // Cancel only clears the state, with no progress reset or message.
            override fun onCancel() = finish()
        })
    }

    /**
     * Called from every end callback: complete, error and cancel.
     */
    private fun finish() {
        ModState.isDownloading = false
        ModState.pendingDownload = null
    }
}
