/*
 * Keeps its own copy of the banner list. While the list is non-empty it reports Int.MAX_VALUE
 * pages and maps each page to a banner by modulo. Clicks go to the single listener set through
 * setOnClickItem.
 */
package banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloader.load
import kr.co.belrato.waug.databinding.MiddleBannerItemBinding
import viewholder.BindingViewHolder

/**
 * Endless banner pages: the list repeats, so a pager started in the middle scrolls both ways.
 * getRealPosition and getRealCount map a page back to its banner.
 */
class BannerAdapter : RecyclerView.Adapter<BindingViewHolder<MiddleBannerItemBinding>>() {

  data class Item(val title: String, val imgUrl: String, val link: String)

  private val items = arrayListOf<Item>()

  private var onClickItem: ((title: String, url: String) -> Unit)? = null

  fun putItems(list: List<Item>) {
    items.clear()
    items.addAll(list)
    // This is a full reset, so every visible page rebinds.
    notifyDataSetChanged()
  }

  fun setOnClickItem(listener: (title: String, url: String) -> Unit) {
    onClickItem = listener
  }

  fun getRealCount(): Int = items.size

  /**
   * With 3 banners, page 7 shows banner 1. The empty check prevents a division by zero.
   */
  fun getRealPosition(position: Int): Int = if (items.isEmpty()) 0 else position % items.size

  override fun getItemCount(): Int = if (items.isEmpty()) 0 else Int.MAX_VALUE

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<MiddleBannerItemBinding> {
    return BindingViewHolder(MiddleBannerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
  }

  override fun onBindViewHolder(holder: BindingViewHolder<MiddleBannerItemBinding>, position: Int) {
    val item = items[getRealPosition(holder.bindingAdapterPosition)]
    holder.binding.run {
      ivBanner.load(item.imgUrl)
      // The listener is read when the click happens, so a setOnClickItem call made after binding
      // still takes effect.
      root.setOnClickListener {
        onClickItem?.invoke(item.title, item.link)
      }
    }
  }
}
