/*
 * Volley error callback for the catalog screen: any failed request shows a long load-error toast,
 * then calls the fragment's showRecyclerView without adding items.
 */
package callbacks

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import com.fawora.maps.R
import org.brameza.defas.screen.catalog.CatalogFragment

class CatalogErrorListener(private val fragment: CatalogFragment) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        Toast.makeText(fragment.requireContext(), R.string.load_error, Toast.LENGTH_LONG).show()
        fragment.showRecyclerView()
    }
}
