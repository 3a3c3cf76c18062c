package app.activity.combination

/**
 * The combination section of an activity's detail: goods that can be booked together with the
 * main goods, which of them are picked, and the price of the whole selection.
 */
data class CombinationViewData(
    val title: String,
    val description: String,
    val pointInfo: PointInfo,
    val goods: List<Goods>,
    val totalPrice: String,
    val totalPoint: String?,
) {
    data class PointInfo(
        val icon: String,
        val message: String,
        val popup: Popup,
    ) {
        data class Popup(
            val messages: List<String>,
            val pointEarningRules: List<String>,
        )
    }

    data class Goods(
        val goodsId: Long,
        val isSelected: Boolean,
        val image: Image,
        val name: String,
        val price: Price,
        val reservation: Reservation?,
        val summary: String,
    ) {
        data class Image(
            val url: String,
            val badges: List<Badge>,
        ) {
            data class Badge(
                val name: String,
                val iconUrl: String,
            )
        }

        data class Price(
            val originPrice: String?,
            val salePrice: String,
            val discountText: String,
            val hasCoupon: Boolean,
        )

        /** What was reserved for these goods: the option title, the options with counts, the total. */
        data class Reservation(
            val title: String,
            val options: String,
            val totalPrice: String,
        )
    }
}
