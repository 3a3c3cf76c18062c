package kr.co.belrato.core.model.body.orders.userInfo

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class OrdersUserInfoParameter(
    val activityOrderInfoParameter: ActivityOrderInfo = ActivityOrderInfo(),
    val bookingTravelerParameters: List<BookingTraveler> = emptyList(),
) {
    data class ActivityOrderInfo(
        val orderInfos: List<OrderInfo> = emptyList(),
        val orderGoods: List<OrderGoods> = emptyList(),
    ) {
        /**
         * Used both order-wide and inside each OrderGoods. Its fields are var and feed equals and
         * hashCode, so changing an instance stored as a hash key makes it unfindable.
         */
        data class OrderInfo(
            var fieldId: Long = 0L,
            var groupCategory: String = "",
            var values: List<String> = emptyList(),
        )

        data class OrderGoods(
            var orderGoodsId: Long = 0L,
            var goodsId: Long = 0L,
            var orderInfos: List<OrderInfo> = emptyList(),
        )
    }

    data class BookingTraveler(
        var bookingId: Long = 0L,
        var memberName: String = "",
        var phoneNum: String = "",
        var email: String = "",
        var countryCode: String? = null,
        var travelers: List<Traveler> = emptyList(),
    ) {
        /**
         * A traveler built from defaults is "ADULT", aged 0, with every optional detail null.
         */
        data class Traveler(
            var id: Long = 0L,
            var type: String = "ADULT",
            var age: Int = 0,
            var email: String? = null,
            var phone: String? = null,
            var title: String? = null,
            var lastName: String? = null,
            var firstName: String? = null,
            var country: String? = null,
            var name: String? = null,
            var birth: String? = null,
            var driverLicenseCode: String? = null,
            var leader: Boolean? = null,
            var birthCountry: String? = null,
            var passport: PassportParameter? = null,
            var reductionCardId: String? = null,
        ) {
            data class PassportParameter(
                var passportCountry: String? = null,
                var passportNumber: String? = null,
                var passportExpirationDate: String? = null,
            )
        }
    }
}
