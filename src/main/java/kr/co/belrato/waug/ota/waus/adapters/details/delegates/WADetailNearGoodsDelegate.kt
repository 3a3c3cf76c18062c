/*
 * Shows a NearGoodsItem row as a titled horizontal list of goods cards. onCreateViewHolder builds
 * each holder's inner GoodsSwipeCardListAdapter once, giving it the sign-in and wishlist
 * callbacks. onBindViewHolder later fetches that same adapter from the RecyclerView and passes it
 * the item's goods together with the goods click callback. The inner adapter therefore belongs to
 * the holder and is reused across binds, while its goods list is replaced on each bind.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.WausAccommodationSectionHorizontalBinding

import models.DetailItem
import models.NearGoodsItem

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.adapter.GoodsSwipeCardListAdapter
import kr.co.belrato.waug.R

/**
 * Near Goods Section Delegate
 * - Horizontal Swipe Card를 보여줌
 */
class WADetailNearGoodsDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (GoodsDTO, Boolean) -> Unit,
    private val onClickGoods: (GoodsDTO) -> Unit,
) : AdapterDelegate<ArrayList<DetailItem>>() {

    /**
     * Only NearGoodsItem rows are routed here, which lets onBindViewHolder cast the item without
     * checking.
     */
    override fun isForViewType(items: ArrayList<DetailItem>, position: Int): Boolean {
        return items[position] is NearGoodsItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The binding is inflated with the parent for layout params but not attached, as
        // RecyclerView requires.
        val binding = WausAccommodationSectionHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.apply {
            // Title Setup
            txtTitle.text = root.context.getString(R.string.waus_detail_near_goods_title)
            // Recycler View Setup
            recyclerView.adapter = GoodsSwipeCardListAdapter(onRequestSignIn, onClickWishList)
        }
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WausAccommodationSectionHorizontalBinding) {
            val binding = holder.binding
            // The item is read at holder.bindingAdapterPosition, not at the position argument.
            val item = items[holder.bindingAdapterPosition] as NearGoodsItem
            // This cast holds because onCreateViewHolder set this adapter type on every holder
            // this delegate creates.
            val adapter = binding.recyclerView.adapter as GoodsSwipeCardListAdapter

            // RecyclerView item setup
            adapter.putItems(item.goods, onClickGoods)
        }
    }
}
