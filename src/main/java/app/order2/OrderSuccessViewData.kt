/*
 * Immutable order result data that pairs six reservation lists with a nullable payment summary, so
 * consumers must handle a missing payment.
 */
package app.order2

import orderprice.OrderPriceViewData

data class OrderSuccessViewData(
    val reserveInfo: ReserveInfo,
    val paymentInfo: PaymentInfo?,
) {
    data class ReserveInfo(
        val activities: List<Any>,
        val accommodations: List<Any>,
        val renbevanList: List<Any>,
        val rentalCars: List<Any>,
        val weldaLorPass: List<Any>,
        val weldaLorPTP: List<Any>,
    )

    /**
     * Header and TotalPrice each hold the payment total as a plain String, so any formatting
     * happens before construction.
     */
    data class PaymentInfo(
        val header: Header,
        val orderPrice: OrderPriceViewData,
        val totalPrice: TotalPrice,
    ) {

        data class Header(
            val paymentTotalPrice: String,
        )

        data class TotalPrice(
            val paymentTotalPrice: String,
        )
    }
}
