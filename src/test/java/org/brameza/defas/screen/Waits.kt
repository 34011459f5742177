package org.brameza.defas.screen

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import catalogserver.CatalogServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

// Runs the main looper until the condition holds, while work on other threads goes on.
fun waitUntil(seconds: Int = 15, condition: () -> Boolean) {
    // Wall-clock deadline: the default 15 seconds gives 15000 ms.
    val deadline = System.currentTimeMillis() + seconds * 1000L
    while (!condition() && System.currentTimeMillis() < deadline) {
        // idle runs the main-looper work already queued. The 20 ms sleep gives other threads time
        // to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // The condition is checked once more, so a success right at the deadline still passes.
    assertTrue("condition not met in time", condition())
}

// Starts the stand-in catalog server and points the app's queue at it.
fun startCatalogServer(): HttpServer {
    val server = CatalogServer.start(0)
    // Tests call this before building the activity, so the app picks up the chosen port.
    System.setProperty("catalog.server", "http://127.0.0.1:${server.address.port}")
    return server
}
