/*
 * Models each state of a ticket purchase as one case of a sealed hierarchy, so a `when` over it
 * can be exhaustive. Next and OfferDetailInfo carry no data, while the other cases carry the seat
 * offers, coupon, pass, usage dates, expiration and payment totals.
 */
package app.ticket.state

import androidx.compose.ui.text.AnnotatedString
import app.coupon.view.CouponViewData

sealed class TicketPurchaseState {
    data object Next : TicketPurchaseState()

    data object OfferDetailInfo : TicketPurchaseState()

    /**
     * selectedPosition is a `var`, so it can be reassigned on the same instance without building a
     * new SeatClass.
     */
    data class SeatClass(
        val offers: List<Offer>,
        var selectedPosition: Int
    ) : TicketPurchaseState() {
        data class Offer(
            val title: String,
            val price: String
        )
    }

    data class Coupon(val coupon: CouponViewData) : TicketPurchaseState()

    data class SelectedPass(
        val isContinuous: Boolean,
        val logoUrl: String,
        val label: String,
        val onlySwissFamilyCard: Boolean
    ) : TicketPurchaseState()

    /**
     * Here selectedPosition is a `val`, so a changed selection needs a new instance, for example
     * one made with `copy`.
     */
    data class TotalDate(
        val tickets: List<Ticket>,
        val selectedPosition: Int,
        val guideText: String,
        val isContinuous: Boolean,
        val highlightTexts: List<String>
    ) : TicketPurchaseState() {
        data class Ticket(
            val useDate: String
        )
    }

    data class ExpirationDate(val expirationDate: String) : TicketPurchaseState()

    /**
     * Prices arrive as display strings, not numbers; each row pairs its styled label with one.
     */
    data class PaymentInfo(
        val priceList: List<Pair<AnnotatedString, String>>,
        val hasCoupon: Boolean,
        val couponPrice: String,
        val totalPrice: String
    ) : TicketPurchaseState()
}
