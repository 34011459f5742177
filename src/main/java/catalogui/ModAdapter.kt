/*
 * RecyclerView adapter that shows each Mod in items as a single text row with the mod's name and
 * forwards row taps to onItemClick. Callers fill items directly and notify the adapter themselves,
 * as CatalogResponseListener does.
 */
package catalogui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fawora.maps.R
import state.Mod

class ModAdapter : RecyclerView.Adapter<ModAdapter.Holder>() {
    val items = ArrayList<Mod>()
    /**
     * Null means taps do nothing; it is read at click time, so a listener set after binding still
     * takes effect.
     */
    var onItemClick: ((Mod) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The item_mod root must be a TextView, since onBindViewHolder casts itemView to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mod, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val mod = items[position]
        (holder.itemView as TextView).text = mod.name
        /**
         * Captures the Mod bound at this position, so a tap reports the item shown when the row
         * was last bound.
         */
        holder.itemView.setOnClickListener { onItemClick?.invoke(mod) }
    }

    override fun getItemCount() = items.size
}
