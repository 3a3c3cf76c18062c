package areaadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemAreaBestSellerGoodsBinding
import databinding.ListItemAreaBestSellerPageBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.areas.AreaCategoryTop3DTO.AreaCategoryTop3Goods
import viewholder.BindingViewHolder

/**
 * One page per best-seller category: its goods in rank order, then a "view all" button that
 * passes the category's id to [onClickViewAll]. A tapped goods goes to [onClickGoods].
 */
class AreaBestSellerAdapter(
    private val onClickViewAll: (Long) -> Unit,
    private val onClickGoods: (GoodsDTO) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ListItemAreaBestSellerPageBinding>>() {
    private val items = arrayListOf<AreaCategoryTop3Goods>()

    fun putItems(categories: List<AreaCategoryTop3Goods>) {
        items.clear()
        items.addAll(categories)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAreaBestSellerPageBinding> =
        BindingViewHolder(ListItemAreaBestSellerPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAreaBestSellerPageBinding>, position: Int) {
        val category = items[holder.bindingAdapterPosition]
        val container = holder.binding.goodsContainer
        container.removeAllViews()
        category.goodCards.forEachIndexed { index, goods ->
            val row = ListItemAreaBestSellerGoodsBinding.inflate(LayoutInflater.from(container.context), container, true)
            row.tvRank.text = (index + 1).toString()
            row.imgGoods.load(goods.goodsImageUrl)
            row.tvName.text = goods.goodsName
            row.tvPrice.text = goods.goodsSalePriceContent
            row.root.setOnClickListener { onClickGoods(goods) }
        }
        holder.binding.btnViewAll.setOnClickListener { onClickViewAll(category.categoryId) }
    }
}
