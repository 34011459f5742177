/*
 * RecyclerView adapter that lists file paths by their last name component and highlights the row
 * at the selected position. Taps report the row's position to onItemSelected; the adapter doesn't
 * change selected itself, so a listener such as FileSelectListener must update it and refresh.
 */
package installui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fawora.maps.R
import org.brameza.defas.screen.install.InstallDialog
import java.io.File

class FileAdapter : RecyclerView.Adapter<FileAdapter.Holder>() {
    val items = ArrayList<String>()
    var selected = InstallDialog.INITIAL_SELECTION
    var onItemSelected: ((Int) -> Unit)? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Shows only the name, e.g. /a/b/world.zip appears as world.zip.
        holder.text.text = File(items[position]).name
        // An ARGB color for the selected row; 0 makes every other row transparent, so a recycled
        // row loses an old highlight.
        holder.text.setBackgroundColor(if (position == selected) 0x4D2196F3 else 0)
        // adapterPosition is read at tap time, so the index stays correct after items shift; it is
        // NO_POSITION (-1) while the row is being removed.
        holder.text.setOnClickListener { onItemSelected?.invoke(holder.adapterPosition) }
    }
}
