/*
 * RecyclerView adapter that shows one ImageView per image URL and loads each bitmap through the
 * shared Volley queue whenever a row is bound.
 */
package modui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageRequest
import com.fawora.maps.R
import networktools.QueueFactory

class SliderAdapter : RecyclerView.Adapter<SliderAdapter.Holder>() {
    /**
     * Callers fill this list and notify the adapter; list order gives the slider positions.
     */
    val images = ArrayList<String>()

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_slider, parent, false) as ImageView)

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Width and height 0 mean Volley doesn't downscale; RGB_565 uses 2 bytes per pixel instead
        // of 4. There is no error listener, so a failed load leaves the view as it was.
        QueueFactory.create(holder.image.context).add(ImageRequest(images[position], { holder.image.setImageBitmap(it) },
            0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null))
    }
}
