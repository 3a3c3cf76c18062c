/*
 * Holds the user data for an order as nested classes: activity order answers, kept both order-wide
 * and per ordered goods, and per-booking contact details with their travelers. Every property has
 * a default, so each class can be built with no arguments, giving empty lists, zero ids, empty
 * strings and nulls.
 */
package kr.co.belrato.core.model.body.orders.userInfo

data class OrdersUserInfoParameter(
    val activityOrderInfoParameter: ActivityOrderInfo = ActivityOrderInfo(),
    val bookingTravelerParameters: List<BookingTraveler> = emptyList(),
) {
    data class ActivityOrderInfo(
        val orderInfos: List<OrderInfo> = emptyList(),
        val orderGoods: List<OrderGoods> = emptyList(),
    ) {
        data class OrderInfo(
            var optionCode: Long = 0L,
            var type: String = "",
            var values: List<String> = emptyList(),
        )

        /**
         * Reuses OrderInfo, so the per-goods answers in infoList have the same optionCode, type
         * and values shape as the order-wide orderInfos list.
         */
        data class OrderGoods(
            var orderGoodsId: Long = 0L,
            var goodsId: Long = 0L,
            var infoList: List<OrderInfo> = emptyList(),
        )
    }

    data class BookingTraveler(
        var bookingId: Long = 0L,
        var contactName: String = "",
        var contactPhone: String = "",
        var contactEmail: String = "",
        var countryCode: String? = null,
        var travelerData: List<Traveler> = emptyList(),
    ) {
        /**
         * Only type has a non-empty default, "ADULT". Every other optional field stays null until
         * set, and isOwner is nullable, so an unset value differs from false.
         */
        data class Traveler(
            var travelerId: Long = 0L,
            var type: String = "ADULT",
            var age: Int = 0,
            var email: String? = null,
            var phoneNumber: String? = null,
            var title: String? = null,
            var lastName: String? = null,
            var firstName: String? = null,
            var nationality: String? = null,
            var name: String? = null,
            var birthdate: String? = null,
            var licenseId: String? = null,
            var isOwner: Boolean? = null,
            var birthCountry: String? = null,
            var passportParameter: PassportParameter? = null,
            var cardNumber: String? = null,
        ) {
            data class PassportParameter(
                var country: String? = null,
                var number: String? = null,
                var expiresDate: String? = null,
            )
        }
    }
}
