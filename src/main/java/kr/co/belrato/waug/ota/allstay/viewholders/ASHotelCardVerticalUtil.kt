/*
 * Fills a hotel card binding from an ASHotelModel, using ASFilterModel for the type text,
 * promotions, channel logos and night count. A single instance is shared through a lazily read
 * holder object. setView works top-down: image, name, city, type, stars, rating, then a price
 * block built from the first price entry, the divider and finally the click handler. Most views
 * get both their shown and hidden state set on every call, so a binding bound earlier for another
 * hotel does not keep stale visibility.
 */
package kr.co.belrato.waug.ota.allstay.viewholders

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.views.DrawableSpan
import databinding.HotelCardBinding

/**
 * 실제 VIEW를 결정하는 UTIL 클래스
 */
class ASHotelCardVerticalUtil {
    companion object {
        /**
         * The holder object is first touched when instance is read, so the single
         * ASHotelCardVerticalUtil is created on first use; the class has no fields, so callers
         * share nothing but this object.
         */
        val instance by lazy { InstanceHolder.instance }
    }

    private object InstanceHolder {
        val instance = ASHotelCardVerticalUtil()
    }

    @SuppressLint("SetTextI18n")
    fun setView(
        viewBinding: HotelCardBinding,
        hotelModel: ASHotelModel,
        filterModel: ASFilterModel,
        hideDivider: Boolean,
        onClickHotel: (ASHotelModel) -> Unit,
    ) {
        val context = viewBinding.root.context

        ImageLoader.loadImage(context, hotelModel.thumbnail, viewBinding.imgHotel)

        viewBinding.hotelName.text = hotelModel.name

        viewBinding.cityName.text = hotelModel.cityName

        viewBinding.hotelType.text = hotelModel.getHotelTypeText(filterModel)

        viewBinding.hotelStar.text = hotelModel.getHotelStarText(context)

        val hotelRate = hotelModel.hotelRate
        // hotelRate is compared as a number but shown as text: "0" or "0.0" hides both rating
        // views, while "4.5" shows "4.5" with its rate text. INVISIBLE keeps their space so the
        // card layout does not shift.
        if(hotelRate.toDouble() == 0.0) {
            viewBinding.rate.visibility = View.INVISIBLE
            viewBinding.rateText.visibility = View.INVISIBLE
        } else {
            viewBinding.rate.visibility = View.VISIBLE
            viewBinding.rateText.visibility = View.VISIBLE
            viewBinding.rate.text = hotelRate
            viewBinding.rateText.text = hotelModel.getHotelRateText(context)
        }

        // Only the first entry of hotelPrices drives the price, promotion and channel views. With
        // no prices, these views are cleared.
        if(hotelModel.hotelPrices.isNotEmpty()) {
            val priceModel = hotelModel.hotelPrices[0]

            // The promotion is looked up by the price's sourceTableNameKey, and null means no
            // promotion, which hides all three promo views.
            val promotion = filterModel.getPromotion(priceModel.sourceTableNameKey)

            if(promotion == null) {
                viewBinding.promoMessage.visibility = View.GONE
                viewBinding.originPrice.visibility = View.GONE
                viewBinding.promoBadge.visibility = View.GONE
            } else {
                viewBinding.promoMessage.visibility = View.VISIBLE
                viewBinding.originPrice.visibility = View.VISIBLE
                viewBinding.promoBadge.visibility = View.VISIBLE
                // Mobile-only prices show the promotion's mobileSpecialsMessage instead of its
                // normal message.
                val message = if(priceModel.isMobileSpecials) promotion.mobileSpecialsMessage else promotion.message
                // Two spaces are prefixed and the span covers index 0 to 1, so the promo icon
                // replaces the first space and the second keeps a gap: "Sale" becomes icon, space,
                // "Sale".
                SpannableString.valueOf("  ${message}").run {
                    setSpan(
                        DrawableSpan(context, R.drawable.ic_promo_code),
                        0,
                        1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    viewBinding.promoMessage.text = this
                }

                viewBinding.originPrice.text = priceModel.getOriginPriceText(context)
            }
            // The channel logo uses the same sourceTableNameKey as the promotion, so both come
            // from the same price entry.
            val channel = filterModel.getChannelImage(priceModel.sourceTableNameKey)
            ImageLoader.display(context, channel, viewBinding.imgChannelLogo, true, false)

            viewBinding.priceText.text = priceModel.getPriceText(context)

            // A stay of more than one night shows a per-night price, e.g. perNight 3 calls
            // getPricePerNightText with 3, while 1 or less shows the tax-included label.
            viewBinding.perNightText.text = if(filterModel.perNight > 1) {
                priceModel.getPricePerNightText(context, filterModel.perNight)
            } else {
                context.getString(R.string.term_tax_include)
            }
        } else {
            viewBinding.promoMessage.visibility = View.GONE
            viewBinding.originPrice.visibility = View.GONE
            viewBinding.promoBadge.visibility = View.GONE
            ImageLoader.display(context, null, viewBinding.imgChannelLogo, true, false)
            viewBinding.priceText.text = ""
            viewBinding.perNightText.text = ""
        }

        // When hideDivider is true the divider is GONE, so it takes no space either.
        viewBinding.divider.visibility = if(hideDivider) View.GONE else View.VISIBLE

        // A click hands back the same hotelModel this card was bound with.
        viewBinding.root.clicksDelay().subscribe { onClickHotel(hotelModel) }
    }
}
