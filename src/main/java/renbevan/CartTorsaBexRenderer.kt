package renbevan

import android.view.View
import cartmodels.CartListKorailItemModel
import checkbox.CheckType
import databinding.ContentCartTicketCardBinding
import formatter.PriceFormatter
import kr.co.belrato.core.data.model.response.members.carts.renbevan.RenbevanCartParameter

/**
 * Draws a Renbevan ticket of the cart into its card: route, times, seats, passengers, price and
 * the check box, whose changes go to the item and to onCheckedItem.
 */
class CartTorsaBexRenderer private constructor() {

    fun render(view: ContentCartTicketCardBinding, item: CartListKorailItemModel, onCheckedItem: (Boolean) -> Unit) {
        val context = view.root.context
        val ticket = item.cart.getGoodsOptionItem(RenbevanCartParameter::class.java)
        val trip = ticket?.reservationItemList?.firstOrNull()

        // A ticket that can no longer be ordered is marked, and stays checkable so it can be deleted.
        view.soldOutBadge.visibility = if (item.cart.orderable) View.GONE else View.VISIBLE

        view.route.text = trip?.let { "${it.departureStationName} → ${it.arrivalStationName}" } ?: ""
        view.schedule.text = trip?.let { "${it.departureDate} ${it.getDepartureTimeText()} - ${it.getArrivalTimeText()}" } ?: ""
        view.seats.text = ticket?.getSeatNumberText() ?: ""
        view.passengers.text = ticket?.let { "${it.adultCount} / ${it.childCount}" } ?: ""
        view.price.text = PriceFormatter.formatPrice(ticket?.totalPrice ?: 0.0, context)
        view.paymentDeadline.text = ticket?.paymentDeadline ?: ""

        // The check state is restored on every bind, since a reused card still shows the last one.
        view.checkBox.setChecked(if (item.checked) CheckType.Checked else CheckType.None)
        view.checkBox.setOnCheckedChangeListener { checkType ->
            item.checked = checkType == CheckType.Checked
            onCheckedItem(item.checked)
        }
        view.root.setOnClickListener {
            view.checkBox.setChecked(if (item.checked) CheckType.None else CheckType.Checked)
            item.checked = view.checkBox.isChecked
            onCheckedItem(item.checked)
        }
    }

    companion object {
        private val instance by lazy { CartTorsaBexRenderer() }

        @JvmName("getSharedInstance")
        fun getInstance(): CartTorsaBexRenderer = instance
    }
}
