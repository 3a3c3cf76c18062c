/*
 * Car price entry that Moshi parses with a generated adapter; each field has a default, so absent
 * JSON keys fall back to zero or empty values.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.cards

import com.squareup.moshi.JsonClass

/**
 * ModelPriceDTO reads only defaultPrice and salePrice from this class when it totals a price.
 */
@JsonClass(generateAdapter = true)
data class CarPriceDTO(
    val id: Long = 0L,
    val name: String = "",
    val classCode: String = "",
    val fuel: String = "",
    val gear: String = "",
    val maker: String = "",
    val options: List<String> = emptyList(),
    val years: List<String> = emptyList(),
    val seatCnt: Int = 0,
    val possibleCnt: Int = 0,
    val defaultPrice: Int = 0,
    val salePrice: Int = 0
)
