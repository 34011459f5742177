/*
 * Launches MainActivity against a local catalog server and checks the catalog grid: post names in
 * the order the app asked for, a hidden progress bar, and a tap that opens the mod page with
 * ModState.selectedMod set. The second test points the app at a server that has already stopped,
 * then checks the error toast, the progress bar and the back press.
 */
package org.brameza.defas.screen

import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.fawora.maps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import state.ModState

@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    @Test
    fun catalogShowsPostsInModsIdsOrderAndClickOpensTheMod() {
        val server = startCatalogServer()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewCatalog)!!
            // waitUntil keeps the main looper running while the catalog loads on other threads.
            waitUntil { grid.childCount == 4 }
            val names = (0 until 4).map { (grid.getChildAt(it) as TextView).text.toString() }
            assertEquals(listOf("Lantern Path Kit", "Stone Bridge Pack", "Oak Cabin Build", "River Mill Set"), names)
            assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progressBarCatalog)!!.visibility)

            // Child 1 is "Stone Bridge Pack" from the list above.
            grid.getChildAt(1).performClick()
            waitUntil { activity.findNavController(R.id.navHostFragment).currentDestination!!.id == R.id.modFragment }
            assertEquals("Stone Bridge Pack", ModState.selectedMod!!.name)
            // Only the end of the path is checked, since the host part carries this run's port.
            assertTrue(ModState.selectedMod!!.downloadUrl.endsWith("/files/stone-bridge.mcaddon"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun failedLoadShowsToastAndHidesProgressAndBackFinishes() {
        // Stopping the server at once leaves catalog.server pointing at a port that no longer
        // answers.
        startCatalogServer().stop(0)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progressBarCatalog)!!.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
