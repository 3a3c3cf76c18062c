package sections

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.GoodsDetailFaqBinding
import databinding.GoodsDetailNearHotelsBinding
import databinding.GoodsDetailOptionItemBinding
import databinding.GoodsDetailOptionsBinding
import databinding.GoodsDetailRelatedGoodsBinding
import databinding.GoodsDetailRelatedGoodsItemBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.activities.options.ActivityOptionDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.goods.GoodsDetailActivity
import utils.loadSmallCenterCrop
import utils.setVisible

// The lower sections of the goods detail page (activity_goods_detail): options, FAQ, related goods
// and nearby hotels.

/**
 * The FAQ section: the question button (shown when [isEmptyFaq] is true, as the caller passes it)
 * runs [sendQuestionEvent]; the more button runs [moreEvent].
 */
fun GoodsDetailFaqBinding.bindFaq(
    sendQuestionEvent: () -> Unit,
    moreEvent: () -> Unit,
    isEmptyFaq: Boolean,
) {
    btnSendQuestion.setVisible(isEmptyFaq)
    btnSendQuestion.clicksDelay().subscribe { sendQuestionEvent() }
    btnMoreFaq.clicksDelay().subscribe { moreEvent() }
}

/**
 * Lists the options under [title]: each row shows its title, its description when it is marked
 * visible, its price and, when above 0, the struck-through original price. An empty list hides
 * the section.
 */
fun GoodsDetailOptionsBinding.bindOptions(title: String, options: List<ActivityOptionDTO>) {
    root.setVisible(options.isNotEmpty())
    textTitle.text = title
    containerOptions.removeAllViews()
    val inflater = LayoutInflater.from(root.context)
    options.forEach { option ->
        GoodsDetailOptionItemBinding.inflate(inflater, containerOptions, true).run {
            textOptionTitle.text = option.goodOptionTitle
            textOptionDescription.setVisible(option.isVisibleOptionDescription && option.goodOptionDescription.isNotEmpty())
            textOptionDescription.text = option.goodOptionDescription
            textOptionPrice.text = option.priceContent
            textOptionOriginPrice.setVisible(option.originPrice > option.price && option.originPriceContent.isNotEmpty())
            textOptionOriginPrice.text = option.originPriceContent
            textOptionOriginPrice.paintFlags = textOptionOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
}

/**
 * Sets up the related goods row. A wish tap asks for sign-in ([signInEvent]) when signed out;
 * otherwise it flips the card's wish icon and reports the goods with the new state ([wishEvent]).
 */
fun GoodsDetailRelatedGoodsBinding.initRelatedGoods(
    signInEvent: () -> Unit,
    wishEvent: (GoodsDTO, Boolean) -> Unit,
) {
    recyclerGoods.layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
    recyclerGoods.adapter = RelatedGoodsAdapter(signInEvent, wishEvent)
}

/** Shows [goods] in the row set up by [initRelatedGoods]; an empty list hides the section. */
fun GoodsDetailRelatedGoodsBinding.bindRelatedGoods(goods: List<GoodsDTO>) {
    root.setVisible(goods.isNotEmpty())
    (recyclerGoods.adapter as? RelatedGoodsAdapter)?.submit(goods)
}

/**
 * Sets up the nearby hotels row. The page has no hotel source, so the section stays hidden until
 * an adapter with items is set.
 */
fun GoodsDetailNearHotelsBinding.initNearHotels() {
    recyclerHotels.layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
    root.setVisible((recyclerHotels.adapter?.itemCount ?: 0) > 0)
}

private class RelatedGoodsAdapter(
    private val signInEvent: () -> Unit,
    private val wishEvent: (GoodsDTO, Boolean) -> Unit,
) : RecyclerView.Adapter<RelatedGoodsAdapter.Holder>() {

    class Holder(val binding: GoodsDetailRelatedGoodsItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = arrayListOf<GoodsDTO>()

    fun submit(goods: List<GoodsDTO>) {
        items.clear()
        items.addAll(goods)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(GoodsDetailRelatedGoodsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val goods = items[position]
        holder.binding.run {
            imageGoods.loadSmallCenterCrop(goods.goodsImageUrl)
            textGoodsName.text = goods.goodsName
            textPrice.text = goods.goodsSalePriceContent
            fun showWish(isWished: Boolean) = imageWish.setImageDrawable(
                ContextCompat.getDrawable(root.context, if (isWished) R.drawable.ic_wish_on else R.drawable.ic_wish_off)
            )
            showWish(goods.isWished)
            imageWish.setOnClickListener {
                if (AuthManager.isSignedOut(root.context)) {
                    signInEvent()
                } else {
                    goods.isWished = !goods.isWished
                    showWish(goods.isWished)
                    wishEvent(goods, goods.isWished)
                }
            }
            root.setOnClickListener {
                GoodsDetailActivity.start(root.context, goods.goodsId, goods)
            }
        }
    }
}
