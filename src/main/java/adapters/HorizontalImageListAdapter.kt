package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloader.load
import kr.co.belrato.waug.databinding.HorizontalImageListItemBinding
import viewholder.BindingViewHolder

/**
 * Images side by side, each filling the list (a pager when a snap helper is attached). Starts
 * empty; [putItems] replaces the images.
 */
class HorizontalImageListAdapter : RecyclerView.Adapter<BindingViewHolder<HorizontalImageListItemBinding>>() {

    private val imageList = ArrayList<String>()

    @SuppressLint("NotifyDataSetChanged")
    fun putItems(images: List<String>) {
        imageList.clear()
        imageList.addAll(images)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(HorizontalImageListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = imageList.size

    override fun onBindViewHolder(holder: BindingViewHolder<HorizontalImageListItemBinding>, position: Int) {
        holder.binding.imageView.load(imageList[position])
    }
}
