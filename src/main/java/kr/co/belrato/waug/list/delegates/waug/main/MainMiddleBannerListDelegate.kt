/*
 * Shows a MainMiddleBannerListModel as a banner slider using MiddleBannerBinding, imported under
 * an alias. One-time setup happens in onCreateViewHolder: initBanners and equal vertical margins.
 * Each bind hands the model's banners and the onClickItem callback to setBanners.
 */
package kr.co.belrato.waug.list.delegates.waug.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.components.image.initBanners
import kr.co.belrato.waug.components.image.setBanners
import databinding.MiddleBannerBinding as ComponentImageSlideMediumBinding
import mainlist.MainMiddleBannerListModel
import listitem.ListItem
import viewholder.BindingViewHolder

class MainMiddleBannerListDelegate(
    private val onClickItem: (link: String, title: String) -> Unit
): AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ComponentImageSlideMediumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.initBanners()
        // The cast holds because inflating with the RecyclerView as parent gives the root params
        // generated by that RecyclerView. Both margins are the DimenRes.spacing dimension
        // truncated to whole pixels, so 16.7 becomes 16.
        binding.root.layoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
            topMargin = binding.root.context.resources.getDimension(DimenRes.spacing).toInt()
            bottomMargin = binding.root.context.resources.getDimension(DimenRes.spacing).toInt()
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean
            = items[position] is MainMiddleBannerListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? ComponentImageSlideMediumBinding ?: return
        // The cast relies on isForViewType having matched this position to a
        // MainMiddleBannerListModel.
        val model = items[holder.bindingAdapterPosition] as MainMiddleBannerListModel

        binding.setBanners(model.banners, onClickItem)
    }
}
