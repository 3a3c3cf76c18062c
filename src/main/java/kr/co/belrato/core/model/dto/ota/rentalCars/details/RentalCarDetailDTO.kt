/*
 * Carries the decoded detail of one rental car: its agency, specification strings, option,
 * insurance, year and image lists, seat count and an optional coupon.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.details

import com.squareup.moshi.JsonClass

import kr.co.belrato.core.model.dto.coupons.CouponDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.InsuranceDTO

/**
 * Moshi generates the adapter; absent keys fall back to the defaults, so id reads 0, lists come
 * back empty and coupon stays null.
 */
@JsonClass(generateAdapter = true)
data class RentalCarDetailDTO(
    val id: Long = 0L,
    val agency: ObneVanDTO = ObneVanDTO(),
    val name: String = "",
    /** 차량 종류 */
    val category: String = "",
    /** 차량 사이즈 */
    val classCode: String = "",
    val fuel: String = "",
    val gear: String = "",
    val maker: String = "",
    val license: String = "",
    val optionList: List<String> = listOf(),

    val insuranceList: List<InsuranceDTO> = listOf(),
    val yearList: List<String> = listOf(),
    val imgUrlList: List<String> = listOf(),
    val seatCnt: Int = 0,
    val coupon: CouponDTO? = null
)
