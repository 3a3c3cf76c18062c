/*
 * Fills a product card on the map from an InGoodModel and its other arguments. bind covers the
 * image, the coming-soon overlay, the availability text and marker, the name, the rating and
 * comment count, the sale and struck-through original prices, the discount label, and a click that
 * reports the product's goodsId. Any later bind on the same view overwrites the text and
 * visibility it set before.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.clicksDelay
import databinding.MapGoodCardBinding
import java.text.DecimalFormat

class MapGoodCardView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * Inflated without attaching, so that init can add the root itself as this LinearLayout's only
     * child.
     */
    private val binding: MapGoodCardBinding =
        MapGoodCardBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)
    }

    fun bind(
        goodModel: InGoodModel,
        goodName: String,
        imageUrl: String?,
        onClick: ((Long) -> Unit)?
    ) {
        // With a null URL, the image view keeps whatever it already shows.
        if (null != imageUrl) {
            ImageLoader.load(context, imageUrl, binding.imgGoods)
        }

        binding.layoutComingSoon.root.visibility = if (goodModel.isComingSoon) View.VISIBLE else View.GONE

        binding.textAvailable.apply {
            // The colour and the marker below both follow isAvailableToday: lipstick with the
            // marker visible, or warm_grey with the marker gone.
            text = goodModel.getAvailableText(context)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (goodModel.isAvailableToday) R.color.lipstick else R.color.warm_grey
                )
            )
        }

        binding.viewAvailableToday.apply {
            visibility = if (goodModel.isAvailableToday) View.VISIBLE else View.GONE
        }

        binding.textGoodName.text = goodName
        // Rating and count are hidden together when either one is zero; INVISIBLE keeps their
        // space in the layout. A rateAvg of 4.5 with 12 comments shows "4.5".
        if (0.0f == goodModel.rateAvg || 0 == goodModel.commentCount) {
            binding.textRate.visibility = View.INVISIBLE
            binding.textCommentCount.visibility = View.INVISIBLE
        } else {
            binding.textRate.apply {
                visibility = View.VISIBLE
                text = DecimalFormat("##.0").format(goodModel.rateAvg)
            }
            binding.textCommentCount.apply {
                visibility = View.VISIBLE
                text = this@MapGoodCardView.context.getString(
                    R.string.term_comment_count, Util.thousandOver(
                        goodModel.commentCount
                    )
                )
            }
        }

        binding.textSalePrice.text = goodModel.goodsSalePriceContent

        binding.textOriginPrice.apply {
            // An original price of 0.0 hides the field. Otherwise the strike-through flag is OR-ed
            // in, so the text view's other paint flags are kept.
            if (goodModel.goodsOriginPrice == 0.0) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = goodModel.goodsOriginPriceContent
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        binding.textDiscount.apply {
            // An empty discount text removes the label with GONE, so it takes no space.
            if (goodModel.discountText.isEmpty()) visibility = View.GONE
            else {
                visibility = View.VISIBLE
                text = goodModel.discountText
            }
        }

        binding.layoutGood.clicksDelay()
            .subscribe { onGoodClicked(onClick, goodModel, it) }
    }

    /**
     * The emitted Unit is ignored. When onClick is null, a click does nothing.
     */
    private fun onGoodClicked(onClick: ((Long) -> Unit)?, goodModel: InGoodModel, unit: Unit) {
        if (null != onClick) onClick(goodModel.goodsId)
    }

    fun getGoodImageView(): ImageView = binding.imgGoods
}
