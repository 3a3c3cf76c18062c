package renbevan

import androidx.core.view.isVisible
import databinding.ComponentOrderTrainBinding
import kr.co.belrato.core.common.utils.formatTo
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay

/**
 * Fills a Korean-train booking card: its first trip's stations, train and departure, and the
 * trip's status. A tap on the card opens the booking; the voucher button, shown while the booking
 * is not being refunded, opens its tickets.
 */
object SolriRoBinder {
    fun bind(
        binding: ComponentOrderTrainBinding,
        booking: SolriRoDTO,
        onClickBooking: (bookingNum: String, id: Long) -> Unit,
        onClickViewVoucher: (dto: SolriRoDTO) -> Unit
    ) {
        val context = binding.root.context
        val trip = booking.reservation
        binding.tvTitle.text = trip?.let { "${it.departureStationName} - ${it.arrivalStationName}" } ?: booking.title
        binding.tvTrain.text = trip?.let { "${it.trainGroupName} ${it.roomClassName}".trim() }.orEmpty()
        // The dates come as yyyyMMdd and HHmm; other shapes are shown as they came.
        binding.tvDeparture.text = trip?.let {
            runCatching { it.getDepartureLocalDateTime().formatTo(context, R.string.date_time_format) }
                .getOrElse { _ -> "${it.departureDate} ${it.departureTime}".trim() }
        }.orEmpty()
        binding.tvStatus.text = trip?.reservationStatusName.orEmpty()
        binding.btnVoucher.isVisible = booking.refundStatus == OTABookingDTO.RefundStatus.NONE
        binding.btnVoucher.clicksDelay().subscribe { onClickViewVoucher(booking) }
        binding.root.clicksDelay().subscribe { onClickBooking(booking.bookingNum, booking.id) }
    }
}
