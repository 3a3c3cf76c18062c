package areaadapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemAreaBestSellerGoodsBinding
import databinding.ListItemAreaBestSellerPageBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.activities.GoodsClassification
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.areas.AreaCategoryTop3DTO.AreaCategoryTop3Goods
import kr.co.belrato.waug.area.AreaGoodsActivity
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.internal.areas.InAreaCategoryTop3GoodModel
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import viewholder.BindingViewHolder
import app.booking.model.ListLayout as CardType

/**
 * One page per best-seller category: its goods in rank order, then a "view all" button that
 * passes the category's id to [onClickViewAll]. A tapped goods goes to [onClickGoods].
 */
class AreaBestSellerAdapter(
    private val onClickViewAll: (Long) -> Unit,
    private val onClickGoods: (GoodsDTO) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ListItemAreaBestSellerPageBinding>>() {
    private val items = arrayListOf<AreaCategoryTop3Goods>()

    /**
     * The older area row's form: "view all" opens the area's goods of the category, a goods tap
     * the goods page, as the area screen does.
     */
    constructor(activity: Activity, areaId: Long) : this(
        { categoryId: Long -> AreaGoodsActivity.start(activity, areaId, CardType.Grid, categoryId, null, null, false) },
        { goods: GoodsDTO -> GoodsDetailActivity.start(activity, goods.goodsId, goods) }
    )

    fun putItems(categories: List<AreaCategoryTop3Goods>) {
        items.clear()
        items.addAll(categories)
        notifyDataSetChanged()
    }

    /** The older area row's categories: the same fields as [AreaCategoryTop3Goods], their goods as [GoodsDTO]. */
    fun putItems(categories: ArrayList<InAreaCategoryTop3GoodModel>) {
        putItems(categories.map { category ->
            AreaCategoryTop3Goods(category.categoryId, category.categoryTitle, category.goodCards.map { it.toGoodsDTO() })
        })
    }

    private fun InGoodModel.toGoodsDTO() = GoodsDTO(
        goodsId = goodsId, goodsName = goodsName, titleImage = titleImage, availableDate = availableDate, symbol = symbol,
        goodsOriginPrice = goodsOriginPrice, goodsSalePrice = goodsSalePrice, goodsOriginPriceContent = goodsOriginPriceContent,
        goodsSalePriceContent = goodsSalePriceContent, isWished = isWished, isEditorPick = isEditorPick,
        isAvailableCoupon = isAvailableCoupon, discountText = discountText, videoUrl = videoUrl, buyCnt = buyCnt,
        rateAvg = rateAvg, isDirectBooking = isDirectBooking, positionX = positionX, positionY = positionY,
        commentCount = commentCount, currency = currency,
        classifications = classifications.map { GoodsClassification(it.name, it.code, it.imgUrl) }
    )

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
