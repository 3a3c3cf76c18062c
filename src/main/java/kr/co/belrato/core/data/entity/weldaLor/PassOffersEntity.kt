/*
 * Models a pass search result as nested immutable data classes: offers hold products, each product
 * holds tickets, each ticket holds offers per location and class, and each offer holds prices per
 * traveler type and conditions. Every property has a default (empty string, zero, false, empty
 * list or default nested object), so any level can be built with no arguments. Prices and dates
 * are kept as strings and are not parsed here.
 */
package kr.co.belrato.core.data.entity.weldaLor

import java.io.Serializable
import java.util.Locale
import kr.co.belrato.core.data.entity.common.CouponEntity

data class PassOffersEntity(
    val searchId: String = "",
    val validityStartDate: String = "",
    val products: List<PassProductEntity> = listOf(),
    val travelers: List<PassTravelerEntity> = listOf()
) {
    data class PassProductEntity(
        val logoUrl: String = "",
        val supplier: String = "",
        val label: String = "",
        val lowestPrice: String = "",
        val couponPrice: String = "",
        val isContinuous: Boolean = false,
        val places: List<String> = listOf(),
        val tickets: List<PassTicketEntity> = listOf(),
        val coupon: CouponEntity = CouponEntity()
    ) {
        data class PassTicketEntity(
            val validityDuration: String = "",
            val numberOfTravelDays: Int = 0,
            val activationPeriod: ActivationPeriodEntity = ActivationPeriodEntity(),
            val offers: List<TicketOfferEntity> = listOf()
        ) {
            data class ActivationPeriodEntity(
                val startDate: String = "",
                val endDate: String = ""
            )

            data class TicketOfferEntity(
                val offerId: String = "",
                val location: String = "",
                val isSwissFamilyCard: Boolean = false,
                val travelClass: String = "",
                val price: PassPriceEntity = PassPriceEntity(),
                val conditions: List<ConditionEntity> = listOf()
            ) {
                data class ConditionEntity(
                    val condition: String = "",
                    val translation: String = "",
                    val type: String = ""
                ) : Serializable {
                    /**
                     * Builds a readable label from type by turning underscores into spaces,
                     * lowercasing everything, then title-casing only the first character with the
                     * default locale. For example, "FAMILY_CARD" becomes "Family card". An empty
                     * type gives an empty string.
                     */
                    fun getTypeText(): String {
                        return type.replace("_", " ").lowercase().let {
                            it.replaceFirstChar { char ->
                                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                            }
                        }
                    }
                }

                /**
                 * Amounts stay as strings, so any summing or comparing of totalPrice, couponPrice
                 * or the traveler prices has to parse them first.
                 */
                data class PassPriceEntity(
                    val totalPrice: String = "",
                    val couponPrice: String = "",
                    val travelerPrices: List<TravelerPriceEntity> = listOf()
                ) {
                    data class TravelerPriceEntity(
                        val type: String = "",
                        val count: Int = 0,
                        val totalPrice: String = "",
                        val perPrice: String = "",
                        val isFree: Boolean = false
                    )
                }
            }
        }
    }
}
