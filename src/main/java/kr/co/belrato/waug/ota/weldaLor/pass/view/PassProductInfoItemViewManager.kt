/*
 * Fills the view bindings of a pass offer screen: the use-date chips, the activation period, the
 * seat class choices and the price breakdown. Each bindData sets a section header, installs a
 * fresh GenericAdapter over the data's list and passes clicks back to the caller as a position
 * index. The highlighted choice is read from selectedDateIndex or selectedIndex in the data, so
 * the caller must bind again with updated data to move it. Spacing decorations are added only when
 * none exist, so a section can be bound repeatedly.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.view

import adapters.GenericAdapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import androidx.core.content.ContextCompat

import databinding.ActivationPeriodBinding
import databinding.DateSectionBinding
import databinding.PassTicketItemBinding
import databinding.PriceRowItemBinding
import databinding.PriceSectionBinding
import databinding.SeatClassItemBinding
import databinding.SeatClassSectionBinding

import decoration.SpacingItemDecoration

import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.bindData as bindHeader
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getStyledText
import kr.co.belrato.waug.extensions.utils.strikethrough
import kr.co.belrato.waug.ota.weldaLor.pass.models.PassOfferData
import kr.co.belrato.waug.temp.travelClassToText
import kr.co.belrato.waug.temp.toActivationPeriodText
import kr.co.belrato.waug.temp.toUseDateText
import kr.co.belrato.waug.temp.typeToDisplayText
import kr.co.belrato.waug.temp.useDatePeriodText
import kr.co.belrato.waug.temp.useDateText
import kr.co.belrato.waug.views.TextColorSpan

/**
 * The bullet goes first, followed by a space, so with a bullet of "-" the text "Guide" becomes "-
 * Guide".
 */
internal fun String.addBullet(bullet: String) = "$bullet $this"
/**
 * Both ends default to empty, so with no arguments the text is unchanged, and "10".append("(",
 * ")") gives "(10)".
 */
internal fun String.append(prefix: String = "", suffix: String = "") = prefix + this + suffix

/**
 * Lists every ticket of the product as a chip and shows the use-date text of the selected ticket;
 * when selectedTicket is null, dateText is left as it was.
 */
internal fun DateSectionBinding.bindData(data: PassOfferData.TicketItem, onClickUseDate: (Int) -> Unit) {
    root.context.let { context ->
        layoutTitle.bindHeader(2, root.context.getString(R.string.select_total_date_of_use))

        adapter(data, onClickUseDate, context)

        // Item Decoration
        if (recycler.itemDecorationCount < 1) {
            // The itemDecorationCount check above prevents a second spacing decoration from being
            // stacked on each rebind.
            recycler.addItemDecoration(SpacingItemDecoration(getDpToPixel(10f), SpacingItemDecoration.HORIZONTAL))
        }

        // 사용일자 텍스트
        data.selectedTicket?.let { ticket ->
            val useDateText = ticket.useDatePeriodText(context, data.product.isContinuous)
            // Continuous products show only the period, while other products also show the
            // ticket's validity duration ahead of it.
            dateText.text = if (data.product.isContinuous) {
                context.getStyledText(R.string.use_date_period_continuous, useDateText)
            } else {
                context.getStyledText(
                    R.string.use_date_period_with_duration,
                    toUseDateText(context, ticket.validityDuration),
                    useDateText
                )
            }
        }
    }
}

/**
 * Builds the adapter over data.product.tickets, so every ticket of the product is shown, not just
 * the selected one.
 */
private fun DateSectionBinding.adapter(
    data: PassOfferData.TicketItem,
    onClickUseDate: (Int) -> Unit,
    context: Context
) {
    recycler.adapter = GenericAdapter(
        { layoutInflater, viewGroup -> PassTicketItemBinding.inflate(layoutInflater, viewGroup, false) },
        { binding, item, idx ->
            binding.root.apply {
                text = item.useDateText(context, data.product.isContinuous)

                // The highlight compares the chip position with selectedDateIndex, and a click
                // only reports idx, so the colours change only after a rebind with new data.
                if (data.selectedDateIndex == idx) {
                    setTextColor(ContextCompat.getColor(context, R.color.selected_text))
                    setBackgroundResource(R.drawable.bg_use_date_selected)
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.unselected_text))
                    setBackgroundResource(R.drawable.bg_use_date_unselected)
                }
            }.clicksDelay().subscribe { onClickUseDate(idx) }
        },
        data.product.tickets
    )
}

/**
 * Formats the activation period with a date pattern taken from string resources.
 */
internal fun ActivationPeriodBinding.bindData(data: PassOfferData.ActivationPeriodItem) {
    layoutTitle.bindHeader(2, root.context.getString(R.string.term_expiration_date))
    periodText.text = data.period.toActivationPeriodText(
        root.context.getString(R.string.full_year_month_date_days)
    )
}

/**
 * Lists the seat class offers with their prices, marks the one at selectedIndex as selected, and
 * fills the guide lines and the see-more button.
 */
internal fun SeatClassSectionBinding.bindData(
    data: PassOfferData.OfferListItem,
    onClickSeatClass: (Int) -> Unit,
    onClickSeeMore: () -> Unit,
) {
    layoutTitle.bindHeader(2, root.context.getString(R.string.term_select_seat_class))

    root.context.let { context ->
        recycler.adapter = GenericAdapter(
            { layoutInflater, viewGroup -> SeatClassItemBinding.inflate(layoutInflater, viewGroup, false) },
            { itemBinding, item, idx ->
                itemBinding.root.isSelected = data.selectedIndex == idx
                // The click reports the offer's position in data.offers, and the caller maps it
                // back to an offer.
                itemBinding.root.clicksDelay().subscribe { onClickSeatClass(idx) }

                itemBinding.title.text = item.travelClassToText(context)
                // The total price string is shown exactly as the model holds it.
                itemBinding.price.text = item.price.totalPrice
            },
            data.offers
        )

        // Item Decoration
        if (recycler.itemDecorationCount < 1) {
            // Vertical spacing is used here, unlike the horizontal spacing of the date chips.
            recycler.addItemDecoration(SpacingItemDecoration(getDpToPixel(16f)))
        }

        // Guide Text
        guide1Text.text = context.getString(R.string.select_seat_class_guide_1).addBullet(context.getString(R.string.term_bullet))
        guide2Text.text = context.getString(R.string.select_seat_class_guide_2).addBullet(context.getString(R.string.term_bullet))

        // See More Button
        btnSeeMore.clicksDelay().subscribe { onClickSeeMore() }
    }
}

internal fun PriceSectionBinding.bindData(data: PassOfferData.SelectedOfferItem) {
    root.context.let { context ->
        data.offer.price.apply {
            // Each traveler price becomes a label and amount pair, and free travelers show the
            // free string instead of a price. For a type shown as "Adult" with count 2, the label
            // is "Adult x 2", and the first "x" at index 6 is spanned from 6 to 7.
            val priceRows = travelerPrices.map { item ->
                (item.typeToDisplayText(context) + " x " + "${item.count}").let { label ->
                    SpannableString(label).apply {
                        // Span over the "x" between traveler type and count
                        val idx = indexOf("x")
                        // The span draws the multiply drawable through TextColorSpan over that
                        // single character.
                        setSpan(TextColorSpan(context, R.drawable.ic_multiply), idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } to if (item.isFree) context.getString(R.string.free) else item.totalPrice
            }

            // Title
            layoutTitle.bindHeader(2, context.getString(R.string.payment_details))

            // Item List
            recycler.adapter = GenericAdapter(
                { layoutInflater, viewGroup -> PriceRowItemBinding.inflate(layoutInflater, viewGroup, false) },
                { binding, item, _ ->
                    binding.left.text = item.first
                    binding.right.text = item.second
                },
                priceRows
            )

            // An empty couponPrice means no coupon applies, so totalPrice is shown alone.
            // Otherwise couponPrice becomes the main amount and totalPrice appears struck through
            // beside the coupon label.
            if (couponPrice.isEmpty()) {
                couponLabel.visibility = View.GONE
                totalPriceText.text = totalPrice
                strikeText.visibility = View.GONE
            } else {
                couponLabel.visibility = View.VISIBLE
                totalPriceText.text = couponPrice
                strikeText.visibility = View.VISIBLE
                strikeText.text = totalPrice.strikethrough()
            }

            // Fee Text
            feeText.text = context.getString(R.string.reservation_fee_when_payment).addBullet(context.getString(R.string.term_bullet))
        }
    }
}
