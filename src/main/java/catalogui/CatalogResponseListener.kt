/*
 * Parses a catalog response body as a JSON array of posts and appends one Mod per post to the
 * fragment's adapter, then refreshes and shows the list. For each post, the rendered title becomes
 * the name, the rendered content becomes the description, and the first anchor href found in that
 * content becomes the download URL.
 */
package catalogui

import com.android.volley.Response
import org.brameza.defas.screen.catalog.CatalogFragment
import org.json.JSONArray
import state.Mod
import java.util.regex.Pattern

class CatalogResponseListener(private val fragment: CatalogFragment) : Response.Listener<String> {
    override fun onResponse(response: String) {
        // Throws JSONException if the body is not a JSON array or a post lacks the title or
        // content objects; nothing here catches it.
        val posts = JSONArray(response)
        // Captures the quoted href value of an anchor tag, e.g. <a class=x href='/f.zip'> gives
        // /f.zip; single and double quotes both match.
        val link = Pattern.compile("<a\\s[^>]*href\\s*=\\s*['\"]([^'\"]*)['\"]")
        for (i in 0 until posts.length()) {
            val post = posts.getJSONObject(i)
            val content = post.getJSONObject("content").getString("rendered")
            val matcher = link.matcher(content)
            // A post without a matching link gets an empty download URL and is still added.
            val downloadUrl = if (matcher.find()) matcher.group(1)!! else ""
            fragment.modAdapter.items.add(Mod(post.getJSONObject("title").getString("rendered"), content, downloadUrl))
        }
        // One full refresh after the loop rather than one notification per appended item.
        fragment.modAdapter.notifyDataSetChanged()
        fragment.showRecyclerView()
    }
}
