package mm

import android.view.View
import android.widget.TextView
import formatter.PriceFormatter
import kr.co.belrato.waug.databinding.ContentRenbevanSelectedTicketInfoBinding
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import seltato.getArrivalTimeText
import seltato.getDepartureTimeText

/**
 * Draws the chosen train tickets of a trip into the selected tickets' info: the dates, the
 * passengers and, for each leg chosen, its train, route, times, seats and price. A one-way trip
 * hides the return leg. Train fares are in won.
 */
class TicketInfoRenderer private constructor() {

    fun bind(view: ContentRenbevanSelectedTicketInfoBinding, data: RequiredRenbevanDataModel) {
        val context = view.root.context
        view.txtDate.text = data.getDateText(context)
        view.txtPassengers.text = data.getPassengersText(context)

        fun leg(isGoingSide: Boolean, train: TextView, schedule: TextView,
                seat: TextView, price: TextView) {
            val chosen = data.getTrain(isGoingSide)
            train.text = chosen?.let {
                "${it.trainGroupName} ${it.trainNumber.toIntOrNull() ?: it.trainNumber} ${it.departureStationName} → ${it.arrivalStationName}"
            } ?: ""
            schedule.text = chosen?.let { "${it.getDepartureTimeText()} - ${it.getArrivalTimeText()}" } ?: ""
            seat.text = if (chosen != null) {
                (if (isGoingSide) data.goingTicketInfo else data.comingTicketInfo).getSeatInfoText(context)
            } else ""
            price.text = data.getPriceInfo(isGoingSide)?.let { PriceFormatter.format(it.totalPrice.toDouble(), "KRW") } ?: ""
        }

        leg(true, view.txtGoingTrain, view.txtGoingSchedule, view.txtGoingSeat, view.txtGoingPrice)
        view.layoutComing.visibility = if (data.isRoundTrip) View.VISIBLE else View.GONE
        if (data.isRoundTrip) {
            leg(false, view.txtComingTrain, view.txtComingSchedule, view.txtComingSeat, view.txtComingPrice)
        }
    }

    companion object {
        private val shared by lazy { TicketInfoRenderer() }

        fun getInstance(): TicketInfoRenderer = shared
    }
}
