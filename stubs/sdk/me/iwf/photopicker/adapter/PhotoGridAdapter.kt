// Stand-in for the PhotoPicker library's (me.iwf.photopicker) photo grid adapter, which no registry serves:
// a grid of the given photos; a tap checks or unchecks one (at most maxCount checked) and tells the listener.
package me.iwf.photopicker.adapter

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class PhotoGridAdapter : RecyclerView.Adapter<PhotoGridAdapter.Holder>() {

    /** Told the checked photos' paths, in the order they were checked, after each change. */
    fun interface OnSelectionChangedListener {
        fun onSelectionChanged(photos: ArrayList<String>)
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    val photoPaths = ArrayList<String>()
    val selectedPhotoPaths = ArrayList<String>()
    var maxCount = 9
    var listener: OnSelectionChangedListener? = null

    override fun getItemCount() = photoPaths.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = parent.resources.displayMetrics.widthPixels / 3
        return Holder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = photoPaths[position]
        holder.image.setImageURI(Uri.parse(path))
        holder.image.isSelected = path in selectedPhotoPaths
        holder.image.alpha = if (holder.image.isSelected) 0.5f else 1f
        holder.image.setOnClickListener {
            if (path in selectedPhotoPaths) selectedPhotoPaths.remove(path)
            else if (selectedPhotoPaths.size < maxCount) selectedPhotoPaths.add(path)
            else return@setOnClickListener
            notifyItemChanged(holder.bindingAdapterPosition)
            listener?.onSelectionChanged(ArrayList(selectedPhotoPaths))
        }
    }
}
