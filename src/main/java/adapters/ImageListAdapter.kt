/*
 * Binds a fixed list of image addresses to image rows: each row inflates its own view binding and
 * loads the address at its position into that row's image view.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloader.load
import kr.co.belrato.waug.databinding.ImageListItemBinding
import viewholder.BindingViewHolder

/** The images of [imageList] one under another, each at the full width. */
class ImageListAdapter(private val imageList: List<String>) : RecyclerView.Adapter<BindingViewHolder<ImageListItemBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ImageListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * The count follows imageList as given; nothing here notifies a change, so the owner must
     * refresh after altering it.
     */
    override fun getItemCount() = imageList.size

    override fun onBindViewHolder(holder: BindingViewHolder<ImageListItemBinding>, position: Int) {
        holder.binding.imageView.load(imageList[position])
    }
}
