/*
 * Fills one hotel price card binding from a price entry, the active filter and the hotel's room
 * list. setView works through the card from top to bottom: room name and attribute list, promotion
 * badge with original price, lowest-price tag, total and per-night price, channel logo, room
 * preview button and reserve button. The preview button is enabled only when getRoom finds a room
 * matching the price name. The caller supplies both click callbacks. The class keeps no state, so
 * one shared instance serves every card.
 */
package kr.co.belrato.waug.ota.allstay.viewholders

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import databinding.ItemHotelDetailPriceBinding
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO.ASHotelRoomModel
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getOriginPriceText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getPricePerNightText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getPriceText
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.model.allstay.ASFilterModel
import app.ui.content.CachedDrawableSpan as BadgeSpan
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.ota.waus.adapters.details.AttrAdapter as AttributeAdapter

class ASHotelDetailPriceCardUtil {

    /**
     * Holds the shared instance; the object is initialised on first access, so getInstance creates
     * it lazily and only once.
     */
    private object SingletonHolder {
        val instance = ASHotelDetailPriceCardUtil()
    }

    companion object {
        fun getInstance(): ASHotelDetailPriceCardUtil = SingletonHolder.instance
    }

    @SuppressLint("SetTextI18n")
    fun setView(
        binding: ItemHotelDetailPriceBinding,
        priceModel: ASPriceDTO,
        filterModel: ASFilterModel,
        rooms: List<ASHotelRoomModel>,
        reserveEnabled: Boolean,
        onRoomClick: (ASPriceDTO) -> Unit,
        onRoomDetailClick: (ASHotelRoomModel) -> Unit) {
        val context = binding.root.context
        binding.tvRoomName.text = priceModel.name
        // attributes
        if (priceModel.attrStr.isNotEmpty()) {
            binding.rvAttributes.visibility = View.VISIBLE
            binding.rvAttributes.adapter = AttributeAdapter(priceModel.attrStr)
        } else binding.rvAttributes.visibility = View.GONE
        // promotion message
        val promotion = filterModel.getPromotion(priceModel.sourceTableNameKey)
        if (promotion != null) {
            binding.tvPromotion.visibility = View.VISIBLE
            binding.tvOriginPrice.visibility = View.VISIBLE
            binding.viewPromotion.visibility = View.VISIBLE
            // Mobile-special prices show the promotion's mobile message instead of its general
            // one.
            val promotionMessage = if (priceModel.isMobileSpecials) promotion.mobileSpecialsMessage else promotion.message
            // Two leading spaces are added and the span covers index 0 to 1, so the first space is
            // drawn as the badge and the second separates it from the message.
            binding.tvPromotion.text = SpannableString.valueOf("  $promotionMessage").apply {
                this.setSpan(
                    BadgeSpan(
                        context,
                        DrawableRes2.ic_promotion_badge
                    ), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            binding.tvOriginPrice.text = priceModel.getOriginPriceText(context)
        } else {
            binding.tvPromotion.visibility = View.GONE
            binding.tvOriginPrice.visibility = View.GONE
            binding.viewPromotion.visibility = View.GONE
        }
        binding.tvLowestPrice.visibility = if (priceModel.isLowestPrice) View.VISIBLE else View.GONE
        binding.tvPrice.text = priceModel.getPriceText(context)
        // A stay of more than one night shows the computed per-night text; for example, perNight 3
        // passes 3 to getPricePerNightText. A value of 0 or 1 falls back to the fixed one-night
        // string.
        binding.tvPricePerNight.text = if (filterModel.perNight > 1L) priceModel.getPricePerNightText(
                context,
                filterModel.perNight
            ) else context.getString(StringResources.per_one_night)
        ImageLoader.loadImage(
            binding.imgChannelLogo,
            filterModel.getChannelImage(priceModel.sourceTableNameKey)
        )
        // A price entry carries only a room name, so the matching room is looked up by name to
        // decide whether the preview button is active.
        val room = getRoom(rooms, priceModel.name)
        room?.let {
            binding.btnPreviewRoom.setBackgroundResource(DrawableRes2.bg_preview_room)
            binding.btnPreviewRoom.setTextColor(ContextCompat.getColor(context, ColorRes2.text_enabled))
            binding.btnPreviewRoom.clicksDelay().subscribe { onRoomDetailClick(room) }
        } ?: run {
            binding.btnPreviewRoom.setBackgroundResource(0)
            binding.btnPreviewRoom.setTextColor(ContextCompat.getColor(context, ColorRes2.text_disabled))
            binding.btnPreviewRoom.setOnClickListener(null)
        }
        binding.layoutReserve.visibility = if (reserveEnabled) View.VISIBLE else View.GONE
        // The reserve click is wired even when the reserve layout is hidden.
        binding.btnReserve.clicksDelay().subscribe { onRoomClick(priceModel) }
    }

    /**
     * Tries an exact match of trimmed names first, then falls back to the first room whose trimmed
     * name contains the trimmed price name. For example, price name "Deluxe" matches room "Deluxe
     * Twin" only when no room is named exactly "Deluxe". Returns null when neither pass finds a
     * room.
     */
    private fun getRoom(rooms: List<ASHotelRoomModel>, roomName: String): ASHotelRoomModel? {
        return rooms.firstOrNull { it.roomName.trim() == roomName.trim() } ?: run { rooms.firstOrNull { it.roomName.trim().contains(roomName.trim()) } }
    }

}
