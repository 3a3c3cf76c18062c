/*
 * Fills a room price card from a PriceCellItem's AccommodationPriceDTO: room image, title, refund
 * badge, room info, extra person fee, original and discounted prices, a per-night label and click
 * actions. The shared WausFilterModel supplies the night count, which is read at bind time. Each
 * optional row sets its visibility in both branches of its condition. Recycled holders keep
 * whatever state the previous bind left, so this matters. Both click callbacks receive the bound
 * price object.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.WausAccommodationDetailPriceCellBinding

import models.DetailItem
import models.PriceCellItem

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.ota.accommodations.getExtraPersonFee
import kr.co.belrato.waug.extensions.models.ota.accommodations.getOriginPriceText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPricePerNightText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPriceText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPromotionText
import kr.co.belrato.waug.extensions.models.ota.accommodations.isDiscount
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.format
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.model.waus.WausFilterModel

import imageloader.load

/**
 * 가격현황(객실 정보)
 */
class WADetailPriceCellDelegate(
    private val filterModel: WausFilterModel,
    private val onClickRoomDetail: (AccommodationPriceDTO) -> Unit,
    private val onClickRoom: (AccommodationPriceDTO) -> Unit,
) : AdapterDelegate<ArrayList<DetailItem>>() {

    /**
     * PriceCellItem rows route here, so the cast in onBindViewHolder holds.
     */
    override fun isForViewType(items: ArrayList<DetailItem>, position: Int): Boolean {
        return items[position] is PriceCellItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        WausAccommodationDetailPriceCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WausAccommodationDetailPriceCellBinding) {
            val binding = holder.binding
            val context = binding.root.context
            val item = items[holder.bindingAdapterPosition] as PriceCellItem
            val price = item.price

            // room image and title setup
            val imageUrl = if(price.roomInfo.imgs.isNotEmpty()) price.roomInfo.imgs[0].imageUrl else ""
            // Only the first entry of roomInfo.imgs is shown. An empty list falls back to an empty
            // string for load.
            val imgRoom = binding.imgRoom
            imgRoom.load(imageUrl, 4f)
            binding.txtRoomTitle.text = price.roomInfo.roomTitle

            // refundable badge
            binding.layoutRefundable.visibility = if (price.refundable) View.VISIBLE else View.GONE

            // room info text setup
            binding.txtRoomInfo.text = price.roomInfo.format(context)

            // extra person fee setup
            if(price.extraPersonFee > 0) {
                // The fee row appears only for a strictly positive extraPersonFee. A zero fee
                // hides it.
                binding.txtExtraPersonFee.visibility = View.VISIBLE
                binding.txtExtraPersonFee.text = price.getExtraPersonFee(context)
            } else {
                // Hiding here matters because a recycled holder may still show the fee row from an
                // earlier bind.
                binding.txtExtraPersonFee.visibility = View.GONE
            }

            // origin price setup
            if(price.isDiscount()) {
                // The original price and the promotion text both depend on the same isDiscount()
                // check, so they always appear or hide together.
                binding.txtOriginPrice.visibility = View.VISIBLE
                binding.txtOriginPrice.text = price.getOriginPriceText()
            } else {
                binding.txtOriginPrice.visibility = View.GONE
            }

            // promotion text setup
            if(price.isDiscount()) {
                // This is the same condition as the original price block above, so a promotion
                // never shows without the struck original price.
                binding.txtPromotion.visibility = View.VISIBLE
                binding.txtPromotion.text = price.getPromotionText(context)
            } else {
                binding.txtPromotion.visibility = View.GONE
            }

            // price text setup
            binding.txtFinalPrice.text = price.getPriceText()

            // per night text setup
            binding.txtPerNight.text = if(filterModel.perNight <= 1) {
                // A perNight of 1 or less, including zero, uses the fixed one-night string. For
                // example, perNight 3 calls getPricePerNightText(context, 3) instead.
                context.getString(R.string.price_per_one_night)
            } else {
                price.getPricePerNightText(context, filterModel.perNight)
            }

            // click setup
            binding.imgRoom.clicksDelay().subscribe { onClickRoomDetail.invoke(price) }
            // The image and the preview button both open room detail. Only the reserve button
            // calls onClickRoom.
            binding.btnPreviewRoom.clicksDelay().subscribe { onClickRoomDetail.invoke(price) }
            binding.btnReserve.clicksDelay().subscribe { onClickRoom.invoke(price) }
            // The test tag includes the adapter position, so the third row is tagged
            // "btn_reserve_2".
            binding.btnReserve.setTestTag("btn_reserve_${holder.bindingAdapterPosition}")
        }
    }
}
