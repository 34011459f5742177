/*
 * Visible texts are gathered depth first by texts(), which also maps the open name to a grid
 * child. The picture is the decor view drawn into an ARGB bitmap, taken only once the slider's
 * first image has a drawable.
 */
package org.brameza.defas.screen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fawora.maps.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The start: Robolectric hosts the app against the stand-in catalog server, prints the texts on
// screen and writes target/screen.png. -Dopen=NAME also taps that mod and shows its page.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        startCatalogServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewCatalog)!!
        waitUntil { grid.isShown && grid.childCount > 0 }
        System.getProperty("open")?.let { name ->
            texts(grid).indexOf(name).let { grid.getChildAt(it).performClick() }
            waitUntil {
                val slider = activity.findViewById<RecyclerView>(R.id.recyclerViewSlider)
                (slider?.getChildAt(0) as? ImageView)?.drawable != null
            }
        }
        val root = activity.window.decorView
        texts(root).forEach { println("screen: $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG ignores the quality of 100, and the target folder must already exist for the stream
        // to open.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view is dropped together with its whole subtree, so only what is on screen is
        // listed.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
