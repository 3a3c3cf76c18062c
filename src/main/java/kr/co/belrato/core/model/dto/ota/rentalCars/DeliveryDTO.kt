/*
 * Carries one rental-car delivery option as a numeric code, a location and a round-trip price.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

/**
 * A JSON key that is missing falls back to 0 or an empty string.
 */
@JsonClass( generateAdapter = true )
data class DeliveryDTO(
    val code: Int = 0,             //탁송코드                                                   //숫자형태의 코드
    val location: String = "",     //지역                                                      //탁송장소
    val price: Int = 0,            //왕복금액                                                   //가격
)
