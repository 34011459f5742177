/*
 * Shows the selected mod from ModState: its name, an image slider built from image links in the
 * HTML description, the description with img tags removed, and a download button. onViewCreated
 * wires the listeners and an observer for the "download" saved-state key. The progress bar is
 * driven by imitateUnpackingProcess and imitateInstallingProcess, which reschedule themselves
 * under the shared job until the bar is full. onDestroy cancels every queued download request,
 * clears the ModState download fields and cancels job, so no pending progress step runs after
 * that.
 */
package org.brameza.defas.screen.mod

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.fawora.maps.R
import databinding.FragmentModBinding
import download.CancelNotifier
import download.DownloadExecutors
import download.DownloadQueue
import download.TempFileCleaner
import download.TempFiles
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modui.DownloadObserver
import modui.GoBackListener
import modui.PreviousSliderListener
import modui.SliderAdapter
import shared.DownloadListener
import shared.NextSliderListener
import state.InstallCounter
import state.ModState
import state.ProgressSettings
import java.io.File
import java.util.regex.Pattern

class ModFragment : Fragment() {

    lateinit var binding: FragmentModBinding
    /**
     * Created once per fragment; onViewCreated fills its image list and then attaches it to the
     * RecyclerView.
     */
    val adapter = SliderAdapter()
    /**
     * Parent of every progress coroutine scope, so cancelling it in onDestroy stops all pending
     * steps.
     */
    val job = Job()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentModBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // cancel every queued download request
        val queue = DownloadQueue.getInstance()
        // Each non-null request is given status 5, its future is cancelled with interruption, a
        // cancel notifier is posted to the main-thread executor, its temp file is cleaned on the
        // background executor, and it is removed from the queue.
        for (entry in queue.requests.entries) {
            val request = entry.value
            if (request != null) {
                request.status = 5
                request.future?.cancel(true)
                DownloadExecutors.getInstance().pool.mainThread.execute(CancelNotifier(request))
                val tempPath = TempFiles.tempPath(request.dirPath, request.fileName)
                val id = request.id
                DownloadExecutors.getInstance().pool.background.execute(TempFileCleaner(id, tempPath))
                queue.requests.remove(request.id)
            }
        }

        // Reset here so that the next time this screen opens it does not see a download from this
        // instance.
        ModState.isDownloading = false
        ModState.pendingDownload = null
        job.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.textViewGoBack.setOnClickListener(GoBackListener(this, 0))

        // With no selected mod, a toast is shown and setup stops, so only the back listener is
        // wired.
        val mod = ModState.selectedMod ?: run {
            Toast.makeText(this.requireContext(), getString(R.string.mod_null), Toast.LENGTH_LONG).show()
            return
        }

        binding.textViewModNameSmall.text = mod.name
        binding.textViewModNameBig.text = mod.name

        binding.recyclerViewSlider.apply {
            // Swiping is disabled; the slider position changes only through the previous and next
            // listeners.
            layoutManager = object : LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            // Keeps the first-seen order and drops repeats, so two img tags with the same link
            // give a single slide.
            val imageLinks = LinkedHashSet<String>()
            // Accepts single or double quotes and spaces around the equals sign, so src = 'a.png'
            // captures a.png.
            val pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]")
            val matcher = pattern.matcher(mod.description)
            while (matcher.find()) {
                // group(1) is the captured link alone, without src, the equals sign and quotes.
                imageLinks.add(matcher.group(1))
            }
            this@ModFragment.adapter.images.addAll(imageLinks)
            adapter = this@ModFragment.adapter
            // Starts at 0, so the slider opens on the first image; both arrow listeners share and
            // change this one index.
            val position = Ref.IntRef()
            scrollToPosition(position.element)
            this@ModFragment.binding.let {
                it.imageViewSliderPrevious.setOnClickListener(PreviousSliderListener(position, this@ModFragment, it))
                it.imageViewSliderNext.setOnClickListener(NextSliderListener(position, this@ModFragment, it, 1))
            }
        }

        // the images are shown in the slider, so drop them from the description
        var description = mod.description
        // Only double-quoted src attributes match here, unlike the slider pattern, which also
        // accepts single quotes.
        val imageMatcher = Pattern.compile("<img(.+?)src=\"(.+?)\"(.*?)(onload=\"(.+?)\")?([^\"]*?)>").matcher(description)
        // replaceAll removes every match from the original text in a single pass.
        while (imageMatcher.find()) {
            description = imageMatcher.replaceAll("")
        }
        // API 24 and above use compact mode; older versions fall back to the deprecated
        // one-argument call.
        binding.textViewDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(description)
        }

        // An empty link only hides the button; the click listener below is still set.
        if (mod.downloadUrl.isEmpty()) binding.buttonDownload.visibility = View.INVISIBLE
        binding.buttonDownload.setOnClickListener(DownloadListener(this, 1))

        // Receives values set under the "download" key of this destination's SavedStateHandle, for
        // as long as the view lifecycle is active.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("download")?.observe(viewLifecycleOwner, DownloadObserver(this))
    }

    /**
     * From API 30, every call deletes and recreates Downloads/appDir with a .nomedia file, so
     * earlier downloads there are erased. Below API 30 it uses the app-specific Downloads
     * directory, and !! throws if that directory is unavailable.
     */
    fun getDownloadDir(): String {
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        }
        var downloadPath = dir.path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val appDir = File(dir.path, "appDir")
            if (appDir.exists()) {
                appDir.deleteRecursively()
                appDir.mkdir()
            } else {
                appDir.mkdir() //создать папку
            }
            val noMediaFile = File(appDir, ".nomedia")
            noMediaFile.createNewFile() //создаём .nomedia
            downloadPath = appDir.path.toString() //путь к appDir(созданной папке)
        }
        return downloadPath
    }

    /**
     * Each call draws a new duration and step count, so later step sizes can differ. Example: max
     * 100 and 4 steps give delta 25, and with a duration of 2000 each step waits 500.
     */
    fun imitateInstallingProcess() {
        val progressBar: ProgressBar = binding.progressBarInstall
        val duration = ProgressSettings.durationRange.random()
        val steps = ProgressSettings.stepsRange.random()
        val stepDelay = duration / steps
        val delta: Int = progressBar.max / steps
        // The delay runs on IO, and the view work switches back to Main; because the scope
        // includes job, cancelling job ends the chain.
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            delay(stepDelay)
            withContext(Dispatchers.Main) {
                val percentage = progressBar.progress + delta
                updateProgress(percentage)
                if (progressBar.progress < progressBar.max) {
                    imitateInstallingProcess()
                } else {
                    // The counter is shared across fragment instances, so the rating dialog opens
                    // after every second finished install.
                    InstallCounter.completedInstalls++
                    if (InstallCounter.completedInstalls % 2 == 0) findNavController().navigate(R.id.action_modFragment_to_ratingDialog)
                    binding.buttonDownload.text = getString(R.string.launch)
                    showDownloadButton(this@ModFragment)
                }
            }
        }
    }

    /**
     * Uses the same step loop as installing, but when the bar is full it only relabels the button
     * to install.
     */
    fun imitateUnpackingProcess() {
        val progressBar: ProgressBar = binding.progressBarInstall
        val duration = ProgressSettings.durationRange.random()
        val steps = ProgressSettings.stepsRange.random()
        val stepDelay = duration / steps
        val delta: Int = progressBar.max / steps
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            delay(stepDelay)
            withContext(Dispatchers.Main) {
                val percentage = progressBar.progress + delta
                updateProgress(percentage)
                if (progressBar.progress < progressBar.max) {
                    imitateUnpackingProcess()
                } else {
                    binding.buttonDownload.text = getString(R.string.install)
                    showDownloadButton(this@ModFragment)
                }
            }
        }
    }

    /**
     * Swaps the button for the progress bar and the percentage text; showDownloadButton reverses
     * this.
     */
    fun showInstallProgress() {
        binding.apply {
            buttonDownload.visibility = View.INVISIBLE
            progressBarInstall.visibility = View.VISIBLE //show progress bar
            textViewStatus.visibility = View.VISIBLE
        }
    }

    fun updateProgress(percentage: Int) {
        binding.progressBarInstall.progress = percentage
        // The text shows the value passed in, even when it is larger than the bar's maximum.
        binding.textViewStatus.text = StringBuilder().append(percentage).append("%")
    }

    companion object {

        const val START_PROGRESS = 0

        /**
         * Static, so it takes the fragment; both imitation loops call it once the bar is full.
         */
        fun showDownloadButton(fragment: ModFragment) {
            fragment.binding.apply {
                buttonDownload.visibility = View.VISIBLE
                progressBarInstall.visibility = View.INVISIBLE //hide progress bar
                textViewStatus.visibility = View.INVISIBLE
            }
        }
    }
}
