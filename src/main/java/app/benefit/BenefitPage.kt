/*
 * Holds a benefit page's display data as immutable values nested by screen section. Prices and
 * discount texts are kept as strings, not numbers. Each combination activity carries its own
 * detail view data alongside its selection flag.
 */
package app.benefit

import app.activity.detail.ActivityDetailViewData

/**
 * 혜택 페이지 데이터들
 */
class BenefitPage(
    val headerTitle: String,
    val title: String,
    val benefitInfo: BenefitInfo,
    val activities: List<CombinationActivity>,
    val totalPrice: String,
    val footnote: String?
) {
    data class BenefitInfo(
        val image: String,
        val message: String,
        val popUp: PopUp
    ) {
        data class PopUp(
            val messages: List<String>,
            val pointEarningRules: List<String>
        )
    }

    /**
     * selectedOption is nullable, so code that renders it must handle an activity with no option.
     */
    data class CombinationActivity(
        val id: Long,
        val isSelected: Boolean,
        val image: Image,
        val name: String,
        val description: Description,
        val selectedOption: Option?,
        val activityDetail: ActivityDetailViewData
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

        /**
         * originPrice may be null while salePrice is always present, so a card can show a sale
         * price without an original one.
         */
        data class Description(
            val originPrice: String?,
            val salePrice: String,
            val discountText: String,
            val isAvailableCoupon: Boolean,
        )

        data class Option(
            val optionName: String,
            val subOptions: String,
            val price: String
        )
    }


}
