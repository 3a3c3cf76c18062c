/*
 * Shows banner images in a RecyclerView. onCreateViewHolder inflates the banner item layout inside
 * a BindingViewHolder, and onBindViewHolder finds the row's InBannerItemImageModel and passes its
 * imgUrl to ImageLoader for the main image. Item storage and position mapping come from
 * BaseListAdapter.
 */
package kr.co.belrato.waug.goods.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.bases.BaseListAdapter
import kr.co.belrato.waug.model.internal.banners.InBannerItemImageModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader
import oc.ListItemBannerWaugOriginalBinding

class WaugBannerListAdapter(
        activity: Activity,
        recyclerView: RecyclerView
) : BaseListAdapter<InBannerItemImageModel>(activity, recyclerView) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders with any other type or binding are left unbound. The check also smart-casts
        // binding so imgMain can be reached.
        if (holder is BindingViewHolder<*> && holder.binding is ListItemBannerWaugOriginalBinding) {
            val binding = holder.binding
            // The bound position goes through getItemPosition before it indexes items.
            val item = items[getItemPosition(holder.bindingAdapterPosition)] as InBannerItemImageModel

            ImageLoader.loadImage(holder.itemView.context, item.imgUrl, binding.imgMain)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BindingViewHolder(ListItemBannerWaugOriginalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
