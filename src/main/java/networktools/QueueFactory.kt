package networktools

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import java.net.URL

object QueueFactory {
    /**
     * One queue for the process, created on the first call and reused after that.
     */
    private var queue: RequestQueue? = null

    // With the system property catalog.server set (e.g. http://127.0.0.1:8089), every request goes
    // to that server, path and query kept.
    @Synchronized
    fun create(context: Context): RequestQueue = queue ?: Volley.newRequestQueue(
        context.applicationContext,
        HurlStack { url -> System.getProperty("catalog.server")?.plus(URL(url).file) ?: url }
    ).also { queue = it }
}
