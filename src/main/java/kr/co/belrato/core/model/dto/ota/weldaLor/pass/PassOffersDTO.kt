/*
 * Holds a pass-offer search response as nested data classes whose adapters are generated by Moshi.
 * A search holds products; each product holds tickets; each ticket holds an activation period and
 * offers; each offer holds a price breakdown and conditions. Every field has a default, so a
 * missing JSON key becomes an empty string, zero, false, an empty list or a default nested object.
 * The whole tree is Serializable.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.pass

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Locale
import kr.co.belrato.core.model.dto.coupons.CouponDTO

@JsonClass(generateAdapter = true)
data class PassOffersDTO(
    val searchId: String = "",

    val validityStartDate: String = "",

    val products: List<Product> = emptyList(),

    val travelers: List<Traveler> = emptyList(),
) : Serializable {

    /**
     * Prices are kept as text and not parsed here. coupon is the only nullable field in the tree,
     * and it stays null when no coupon is present.
     */
    @JsonClass(generateAdapter = true)
    data class Product(
        val logoUrl: String = "",

        val supplier: String = "",

        val label: String = "",

        val lowestPrice: String = "",

        val couponPrice: String = "",

        val isContinuous: Boolean = false,

        val places: List<String> = emptyList(),

        val tickets: List<Ticket> = emptyList(),

        val coupon: CouponDTO? = null,
    ) : Serializable {

        /**
         * When the key is missing, activationPeriod defaults to an ActivationPeriod whose start
         * and end dates are both empty strings.
         */
        @JsonClass(generateAdapter = true)
        data class Ticket(
            val validityDuration: String = "",

            val numberOfTravelDays: Int = 0,

            val activationPeriod: ActivationPeriod = ActivationPeriod(),

            val offers: List<Offer> = emptyList(),
        ) : Serializable {

            @JsonClass(generateAdapter = true)
            data class ActivationPeriod(
                val startDate: String = "",

                val endDate: String = "",
            ) : Serializable

            @JsonClass(generateAdapter = true)
            data class Offer(
                val offerId: String = "",

                val location: String = "",

                val isSwissFamilyCard: Boolean = false,

                val travelClass: String = "",

                val price: Price = Price(),

                val conditions: List<Condition> = emptyList(),
            ) : Serializable {

                /**
                 * travelerPrices splits the offer price by traveler type, giving a count, a total
                 * and a per-person amount for each type, plus a flag for free travelers.
                 */
                @JsonClass(generateAdapter = true)
                data class Price(
                    val totalPrice: String = "",

                    val couponPrice: String = "",

                    val travelerPrices: List<TravelerPrice> = emptyList(),
                ) : Serializable {

                    @JsonClass(generateAdapter = true)
                    data class TravelerPrice(
                        val type: String = "",

                        val count: Int = 0,

                        val totalPrice: String = "",

                        val perPrice: String = "",

                        val isFree: Boolean = false,
                    ) : Serializable
                }

                @JsonClass(generateAdapter = true)
                data class Condition(
                    val condition: String = "",

                    val translation: String = "",

                    val type: String = "",
                ) : Serializable {
                    /**
                     * 조건 타입을 첫 글자만 대문자인 문장형 텍스트로 변환
                     * EMAIL_ADDRESS → Email address
                     * ONE_COUNTRY → One country
                     */
                    fun getTypeText(): String {
                        // Lowercasing comes before capitalising, so mixed input is normalised. For
                        // example, "HALF_FARE_CARD" becomes "half fare card" and then "Half fare
                        // card". An empty type returns an empty string, and a leading digit is
                        // left unchanged.
                        return type
                            .replace("_", " ")
                            .lowercase()
                            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                    }
                }
            }
        }
    }

    /**
     * age defaults to -1, not 0, so an absent age can be told apart from a real age of zero.
     */
    @JsonClass(generateAdapter = true)
    data class Traveler(
        val age: Int = -1,

        val id: String = "",

        val type: String = "",
    ) : Serializable
}
