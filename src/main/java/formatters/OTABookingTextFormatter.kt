package formatters

import android.content.Context
import java.text.DecimalFormat
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import formatter.PriceFormatter
import strings.BookingStringRes

/** Texts of the OTA booking detail screens and of their reservation detail lists. */
object OTABookingTextFormatter {

    /** A booking's paid price in its payment currency, e.g. "$ 120"; empty when nothing was paid. */
    fun format(dto: OTABookingDTO<*>, context: Context): CharSequence =
        if (dto.paymentPrice <= 0.0) "" else PriceFormatter.formatCurrency(dto.paymentPrice, dto.paymentCurrency)

    /** A rental-car booking's summary: its paid price, as [format] gives it. */
    fun getSummaryText(dto: TalneVanDTO, context: Context): CharSequence = format(dto, context)

    /** The guest's special request, trimmed; empty when none was made. */
    fun formatSpecialRequest(dto: FenvoRioDTO, context: Context): String {
        return dto.specialRequest.trim()
    }

    /** The cancellation fee rate of one refund policy window, e.g. 30.0 gives "30" and 12.5 gives "12.5". */
    fun formatRefundRate(policy: OTABookingDTO.RefundPolicy): String {
        return DecimalFormat("#,###.##").format(policy.cancellationFee)
    }

    /** [formatRefundRate] under the name the refund info screen uses. */
    fun formatRefund(policy: OTABookingDTO.RefundPolicy): String = formatRefundRate(policy)

    /** A row titled by [titleResId], or null when [value] is null or empty. */
    fun createItem(context: Context, titleResId: Int, value: String?): KeyValueListAdapter.KeyValueItem? {
        return if (value.isNullOrEmpty()) {
            null
        } else {
            KeyValueListAdapter.KeyValueItem(context.getString(titleResId), value)
        }
    }

    /** Adds [item] to [list] unless it is null, so empty values leave no row. */
    fun addItem(list: MutableList<KeyValueListAdapter.KeyValueItem>, item: KeyValueListAdapter.KeyValueItem?) {
        item?.let { list.add(it) }
    }

    /** [createItem] under the name the rental car detail lists use. */
    fun createKeyValueItem(context: Context, titleResId: Int, value: String?): KeyValueListAdapter.KeyValueItem? =
        createItem(context, titleResId, value)

    /** [addItem] under the name the rental car detail lists use. */
    fun addKeyValueItem(list: MutableList<KeyValueListAdapter.KeyValueItem>, item: KeyValueListAdapter.KeyValueItem?) =
        addItem(list, item)

    /**
     * The supplier's reservation number; while a paid booking that is not being refunded has none
     * yet, the notice that it is pending.
     */
    fun getReservationNumberText(dto: OTABookingDTO<*>, context: Context): String {
        return if (dto.status == OTABookingDTO.BookingStatus.PAID &&
            dto.refundStatus == OTABookingDTO.RefundStatus.NONE && dto.sellerBookingId.isEmpty()
        ) {
            context.getString(BookingStringRes.sellerBookingPending)
        } else {
            dto.sellerBookingId
        }
    }

    /** The cancellation fee amount of one refund policy window, grouped without currency: "15,000". */
    fun getRefundPolicyFeeText(policy: OTABookingDTO.RefundPolicy): String {
        return PriceFormatter.formatPrice(policy.cancellationFeeAmount)
    }

    /** The booking-info text of the Korean-train booking detail: its reservation number ([getReservationNumberText]). */
    fun formatBookingText(dto: OTABookingDTO<*>, context: Context): String {
        return getReservationNumberText(dto, context)
    }
}
