/*
 * Walks the mod page under Robolectric against the local catalog server. open() taps a catalog
 * entry by name and waits for ModFragment. The tests then cover description and slider, download,
 * install and launch, the rating dialog after a second install, cancelling a download by leaving,
 * and a mod without a link. Singletons such as InstallCounter, AppState, ModState and
 * DownloadQueue outlive a test, so @Before resets the install count.
 */
package org.brameza.defas.screen.mod

import android.net.Uri
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fawora.maps.R
import com.sun.net.httpserver.HttpServer
import download.DownloadQueue
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.brameza.defas.screen.MainActivity
import org.brameza.defas.screen.startCatalogServer
import org.brameza.defas.screen.waitUntil
import org.brameza.defas.screen.catalog.CatalogFragment
import org.brameza.defas.screen.install.InstallDialog
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import state.AppState
import state.DownloadedFiles
import state.InstallCounter
import state.Mod
import state.ModState

@RunWith(RobolectricTestRunner::class)
class ModPageTest {
    /**
     * JUnit builds a new instance for each test, so this initializer starts one server per test
     * and sets catalog.server before start() builds the activity; stop() closes it.
     */
    private val server = startCatalogServer()
    private lateinit var activity: MainActivity
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    private val nav get() = host.navController
    /**
     * Downloads are expected in this folder under the public Downloads directory.
     */
    private val appDir get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "appDir")

    @Before
    fun start() {
        InstallCounter.completedInstalls = 0
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Gives the first child fragment of the nav host with the given type, or null while none is
     * there.
     */
    private fun <T> shown(type: Class<T>): T? = host.childFragmentManager.fragments.filterIsInstance(type).firstOrNull()

    private fun open(name: String): ModFragment {
        val catalog = shown(CatalogFragment::class.java)!!
        val grid = catalog.binding.recyclerViewCatalog
        waitUntil { grid.childCount > 0 }
        // The index comes from the adapter's items, not from the grid's children. An unknown name
        // gives -1, so no holder is found and the !! throws.
        val index = catalog.modAdapter.items.indexOfFirst { it.name == name }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        waitUntil { shown(ModFragment::class.java)?.view != null }
        return shown(ModFragment::class.java)!!
    }

    @Test
    fun walkFromCatalogClick() {
        val page = open("Stone Bridge Pack")
        val b = page.binding
        assertEquals("Stone Bridge Pack", b.textViewModNameBig.text.toString())
        val text = b.textViewDescription.text.toString()
        assertTrue(text.startsWith("Arched stone bridges"))
        // U+FFFC, the object replacement character, must not be left in the text.
        assertFalse(text.contains("\uFFFC"))
        assertTrue(text.contains("Spans up to ten blocks."))
        // The image URLs carry this test's port because the server writes each request's own host
        // into the posts.
        val base = "http://127.0.0.1:" + server.address.port + "/images/"
        assertEquals(listOf(base + "a.png", base + "b.png"), page.adapter.images)
        waitUntil { (b.recyclerViewSlider.getChildAt(0) as ImageView).drawable != null }
        val slider = b.recyclerViewSlider.layoutManager as LinearLayoutManager
        // Two images give positions 0 and 1, so the second Next is expected to stay at 1 and
        // Previous to go back to 0.
        for ((button, expected) in listOf(b.imageViewSliderNext to 1, b.imageViewSliderNext to 1, b.imageViewSliderPrevious to 0)) {
            button.performClick()
            waitUntil { slider.findFirstVisibleItemPosition() == expected }
        }

        b.buttonDownload.performClick()
        waitUntil { b.buttonDownload.text == "Install" }
        val file = File(appDir, "stone-bridge.mcaddon")
        assertArrayEquals(File("stubs/server/data/files/stone-bridge.mcaddon").readBytes(), file.readBytes())
        assertEquals(listOf(file.path), AppState.files!!.items)
        assertEquals(View.VISIBLE, b.buttonDownload.visibility)

        b.buttonDownload.performClick()
        waitUntil { shown(InstallDialog::class.java)?.view != null }
        val dialog = shown(InstallDialog::class.java)!!
        val row = dialog.binding.recyclerViewFiles.getChildAt(0) as TextView
        assertEquals("stone-bridge.mcaddon", row.text.toString())
        dialog.binding.textViewChoose.performClick()
        waitUntil { b.buttonDownload.text == "Launch" }
        // Choosing the file counts one completed install. It also leaves the app on the mod page
        // with no "download" entry in its saved state.
        assertEquals(1, InstallCounter.completedInstalls)
        assertEquals(R.id.modFragment, nav.currentDestination!!.id)
        assertNull(nav.getBackStackEntry(R.id.modFragment).savedStateHandle.get<String>("download"))

        b.buttonDownload.performClick()
        // Robolectric has no Minecraft app installed, so Launch shows this toast.
        assertEquals("Minecraft is not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun secondInstallOpensRating() {
        open("River Mill Set")
        // With one install already counted, this one is the second, and completing it is expected
        // to open the rating dialog.
        InstallCounter.completedInstalls = 1
        AppState.files = DownloadedFiles(listOf("/sdcard/river-mill.mcaddon"))
        nav.navigate(R.id.action_modFragment_to_installDialog)
        waitUntil { shown(InstallDialog::class.java)?.view != null }
        shown(InstallDialog::class.java)!!.binding.textViewChoose.performClick()
        waitUntil { nav.currentDestination!!.id == R.id.ratingDialog }
        val rating = host.childFragmentManager.fragments.last()
        rating.requireView().findViewById<View>(R.id.buttonRate)!!.performClick()
        assertEquals(Uri.parse("market://details?id=com.fawora.maps"), shadowOf(activity).nextStartedActivity.data)
        waitUntil { nav.currentDestination!!.id == R.id.modFragment }
    }

    @Test
    fun leavingDuringDownloadCancelsIt() {
        val gate = CountDownLatch(1)
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        slow.createContext("/slow.zip") {
            // The response declares 1000 bytes but sends only 10, then blocks on the gate, so the
            // download stalls at 10 of 1000, which shows as 1%.
            it.sendResponseHeaders(200, 1000)
            it.responseBody.write(ByteArray(10))
            it.responseBody.flush()
            gate.await()
            it.responseBody.write(ByteArray(990))
            it.close()
        }
        slow.start()
        val b = open("Lantern Path Kit").binding
        // Swapping the selected mod after the page is open makes the Download button fetch from
        // the slow server.
        ModState.selectedMod = Mod("Slow", "", "http://127.0.0.1:" + slow.address.port + "/slow.zip")
        b.buttonDownload.performClick()
        waitUntil { b.textViewStatus.text.toString() == "1%" }
        val temp = File(appDir, "slow.zip.temp")
        assertTrue(temp.exists() && ModState.isDownloading)

        // Idling the looper lets the back press take effect before the gate opens. Releasing the
        // rest of the response then lets the blocked background read return, so the transfer can
        // end.
        b.textViewGoBack.performClick()
        shadowOf(getMainLooper()).idle()
        gate.countDown()
        // The temp file must be gone and the request removed from the queue before the checks
        // below.
        waitUntil { !temp.exists() && DownloadQueue.getInstance().requests.isEmpty() }
        assertFalse(File(appDir, "slow.zip").exists())
        assertFalse(ModState.isDownloading)
        assertEquals(R.id.catalogFragment, nav.currentDestination!!.id)
        slow.stop(0)
    }

    @Test
    fun modWithoutLinkHidesButton() {
        assertEquals(View.INVISIBLE, open("Oak Cabin Build").binding.buttonDownload.visibility)
    }
}
