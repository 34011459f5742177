/*
 * Shows a two-column grid catalog of mods, loading it over the network only when the adapter is
 * still empty. onCreateView inflates the layout, checks the required views and stores them in a
 * binding, and onViewCreated then uses that binding. The mod ids come from a string resource, and
 * the base address is chosen by the system language. The response and error listeners receive this
 * fragment, and showRecyclerView swaps the spinner for the list.
 */
package org.brameza.defas.screen.catalog

import android.content.res.Resources
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.CatalogErrorListener
import catalogui.BackCallback
import catalogui.CatalogResponseListener
import catalogui.ModAdapter
import catalogui.ModClickListener
import com.android.volley.toolbox.StringRequest
import com.fawora.maps.R
import databinding.FragmentCatalogBinding
import networktools.QueueFactory
import views.ViewBinder

class CatalogFragment : Fragment() {

    lateinit var binding: FragmentCatalogBinding
    val modAdapter = ModAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_catalog, container, false)
        // missingId always holds the id being checked, so the exception names the first view not
        // found. For example, if the progress bar exists but the list does not, the message names
        // recyclerViewCatalog.
        var missingId = R.id.progressBarCatalog
        val progressBar = ViewBinder.findView(view, R.id.progressBarCatalog) as ProgressBar?
        if (progressBar != null) {
            missingId = R.id.recyclerViewCatalog
            val recyclerView = ViewBinder.findView(view, R.id.recyclerViewCatalog) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.textViewBestMods
                // This text view only has to exist; it is not kept in the binding.
                if (ViewBinder.findView(view, R.id.textViewBestMods) as TextView? != null) {
                    val layout = view as ConstraintLayout
                    binding = FragmentCatalogBinding(layout, progressBar, recyclerView)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = binding.recyclerViewCatalog
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = modAdapter
        modAdapter.onItemClick = ModClickListener(this)
        // Tying the callback to the view lifecycle removes it when the view is destroyed, so a
        // recreated view does not stack a second callback.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackCallback(this))

        // The adapter is a field, so its items outlive view recreation; when items are already
        // present, no request is sent and the list is shown at once.
        if (modAdapter.items.isNullOrEmpty()) {
            val modsIds = requireContext().resources.getString(R.string.mods_ids)
            val builder = StringBuilder()
            val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
            // The locale is read from the system configuration rather than the app's, and only the
            // language code "ru" picks the first base.
            val bytes = if (locale?.language == "ru") {
                Base64.decode("YXBwaHR0cHM6Ly9sdWNreW1vZHMucnUvcnUvd3AtanNvbi93cC92Mi8=", Base64.URL_SAFE)
            } else {
                Base64.decode("YXBwaHR0cHM6Ly9sdWNreW1vZHMucnUvd3AtanNvbi93cC92Mi8=", Base64.URL_SAFE)
            }
            // The decoded value starts with a three-character prefix that is skipped
            val baseUrl = String(bytes, Charsets.UTF_8).substring(3)
            // With ids "5,9" the query ends in posts?include=5,9&per_page=100&orderby=include,
            // which asks for at most 100 posts in the given id order.
            val url = builder.append(baseUrl).append("posts?include=").append(modsIds)
                .append("&per_page=100&orderby=include").toString()
            val request = StringRequest(url, CatalogResponseListener(this), CatalogErrorListener(this))
            val queue = QueueFactory.create(requireContext())
            queue.add(request)
        } else showRecyclerView()
    }

    fun showRecyclerView() = with(binding) {
        // INVISIBLE hides the spinner but keeps its space in the layout.
        progressBarCatalog.visibility = View.INVISIBLE
        recyclerViewCatalog.visibility = View.VISIBLE
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
