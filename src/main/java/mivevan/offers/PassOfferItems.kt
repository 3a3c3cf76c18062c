/*
 * Builds the ordered list of purchase-screen states for one chosen pass. The list runs: pass
 * header, an optional coupon, the activation period, a days/duration picker, a travel-class
 * picker, a detail marker, the price breakdown and a next step. The two indices pick the
 * highlighted entry in each picker, while travelDaysOption and travelClassOffer supply the values
 * shown for that choice, so callers must pass indices and objects that point to the same
 * selection. Continuous passes are labelled by validity duration and the others by travel-day
 * count, and the helpers below apply that split in the same way everywhere.
 */
package mivevan.offers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import app.coupon.mapper.toCouponModel
import Si.DisplayFormats
import app.ticket.state.TicketPurchaseState
import app.ui.content.CachedDrawableSpan
import app.ui.edgetoedge.spannedToAnnotatedString
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import resources.DrawableResources
import resources.StringResources
import ui.mivevan.formatPeriod

fun buildPassOfferItems(
    context: Context,
    activationPeriodIndex: Int,
    travelClassIndex: Int,
    product: PassOffersDTO.Product,
    travelDaysOption: PassOffersDTO.Product.Ticket,
    travelClassOffer: PassOffersDTO.Product.Ticket.Offer,
    showFamilyCard: Boolean
): List<TicketPurchaseState> =
    buildList {
        this += TicketPurchaseState.SelectedPass(
            isContinuous = product.isContinuous,
            logoUrl = product.logoUrl,
            label = product.label,
            onlySwissFamilyCard = showFamilyCard
        )
        // The coupon row is added only when the product has a coupon and toCouponModel returns
        // non-null; otherwise the expiration date follows the header directly.
        product.coupon?.let { coupon ->
            toCouponModel(coupon)?.let { this += TicketPurchaseState.Coupon(it) }
        }
        this += TicketPurchaseState.ExpirationDate(
            travelDaysOption.activationPeriod.formatPeriod(
                context.getString(app.res2.StringResources.activationPeriodLabel),
            ),
        )

        // There is one picker entry per ticket, in product order, so activationPeriodIndex is a
        // position in product.tickets.
        val dayItems = product.tickets.map { ticket ->
            TicketPurchaseState.TotalDate.Ticket(
                useDate = travelDaysOrDurationText(ticket, context, product.isContinuous),
            )
        }
        val selectedDay = ticketValidityLabel(
            ticket = travelDaysOption,
            context = context,
            isContinuous = product.isContinuous,
        )
        // The continuous guide takes only the selected label; the travel-days guide passes the
        // formatted validity duration first, then the selected label.
        val guideLabel = if (product.isContinuous) {
            context.getString(
                StringResources.continuousPassGuide,
                selectedDay
            )
        } else {
            context.getString(
                StringResources.travelDaysPassGuide,
                DisplayFormats.formatValidity(context, travelDaysOption.validityDuration),
                selectedDay
            )
        }
        // These strings repeat the arguments placed into guideLabel, so the UI can emphasise them
        // inside the guide text.
        val accentLabels = if (product.isContinuous) {
            listOf(selectedDay)
        } else {
            listOf(
                DisplayFormats.formatValidity(
                    context,
                    travelDaysOption.validityDuration
                ),
                selectedDay
            )
        }
        this += TicketPurchaseState.TotalDate(
            tickets = dayItems,
            selectedPosition = activationPeriodIndex,
            guideText = guideLabel,
            isContinuous = product.isContinuous,
            highlightTexts = accentLabels
        )

        // Classes come from the selected ticket's offers, so travelClassIndex indexes
        // travelDaysOption.offers.
        this += TicketPurchaseState.SeatClass(
            offers = travelDaysOption.offers.map { offer ->
                TicketPurchaseState.SeatClass.Offer(
                    title = travelClassLabel(offer, context),
                    price = offer.price.totalPrice,
                )
            },
            selectedPosition = travelClassIndex,
        )
        this += TicketPurchaseState.OfferDetailInfo


        // Each traveler price becomes a pair of a styled label and a price text. For example, an
        // adult entry with count 2 gives "<adult label> x 2", paired with the free string when
        // isFree is set and otherwise with its totalPrice.
        val paymentItems = travelClassOffer.price.travelerPrices.map { offer ->
            val title = "${travelerTypeLabel(offer, context)} x ${offer.count}"
            val spannableString = SpannableString(title)
            // Replace the "x" separator with a drawable
            spannableString.setSpan(
                CachedDrawableSpan(
                    context,
                    DrawableResources.multiplyIcon
                ),
                spannableString.indexOf("x"),
                spannableString.indexOf("x").plus(1),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title.run { spannedToAnnotatedString(spannableString) } to if (offer.isFree) {
                context.getString(
                    StringResources.free
                )
            } else {
                offer.totalPrice
            }
        }

        // hasCoupon comes from a non-empty couponPrice string, so an empty couponPrice hides the
        // coupon line.
        this += TicketPurchaseState.PaymentInfo(
            priceList = paymentItems,
            hasCoupon = travelClassOffer.price.couponPrice.isNotEmpty(),
            couponPrice = travelClassOffer.price.couponPrice,
            totalPrice = travelClassOffer.price.totalPrice,
        )


        this += TicketPurchaseState.Next
    }

/**
 * An empty or unrecognised class code yields an empty title rather than the raw code.
 */
fun travelClassLabel(
    offer: PassOffersDTO.Product.Ticket.Offer,
    context: Context,
): String =
    when (offer.travelClass) {
        "" -> ""
        "STANDARD" -> context.getString(app.res2.StringResources.standardClass)
        "COMFORT" -> context.getString(app.res2.StringResources.comfortClass)
        else -> ""
    }

/**
 * Unlike travelClassLabel, an unrecognised traveler type falls back to the raw type string.
 */
fun travelerTypeLabel(
    price: PassOffersDTO.Product.Ticket.Offer.Price.TravelerPrice,
    context: Context,
): String =
    when (price.type) {
        "ADULT" -> context.getString(StringResources.adult)
        "SENIOR" -> context.getString(StringResources.senior)
        "YOUTH" -> context.getString(StringResources.youth)
        else -> price.type
    }

/**
 * Puts the days-or-duration text into the continuous or travel-days template, giving the label
 * used in both the guide text and its highlights.
 */
fun ticketValidityLabel(
    ticket: PassOffersDTO.Product.Ticket,
    context: Context,
    isContinuous: Boolean,
): String {
    val days = travelDaysOrDurationText(ticket, context, isContinuous)
    return if (isContinuous) {
        context.getString(StringResources.continuousValidity)
            .format(days)
    } else {
        context.getString(StringResources.travelDaysValidity)
            .format(days)
    }
}

/**
 * For continuous passes the text comes from validityDuration; otherwise numberOfTravelDays is
 * formatted into the travelDays template.
 */
fun travelDaysOrDurationText(
    ticket: PassOffersDTO.Product.Ticket,
    context: Context,
    isContinuous: Boolean,
): String =
    if (isContinuous) {
        DisplayFormats.formatValidity(context, ticket.validityDuration)
    } else {
        context.getString(StringResources.travelDays)
            .format(ticket.numberOfTravelDays)
    }
