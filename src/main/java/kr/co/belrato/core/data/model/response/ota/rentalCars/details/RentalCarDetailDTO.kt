package kr.co.belrato.core.data.model.response.ota.rentalCars.details

import kr.co.belrato.core.data.model.response.common.CouponDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.InsuranceDTO

/**
 * 렌터카 상세정보 모델
 */
data class RentalCarDetailDTO(
    val id : Long = 0L,
    val agency: ObneVanDTO = ObneVanDTO(),
    val name : String = "",
    val category : String = "",
    val classCode : String = "",
    val fuel : String = "",
    val gear : String = "",
    val maker : String = "",
    val license : String = "",
    val optionList : List<String> = listOf(),
    val insuranceList : List<InsuranceDTO> = listOf(),
    val yearList : List<String> = listOf(),
    val imgUrlList : List<String> = listOf(),
    val seatCnt : Int = 0,
    val coupon: CouponDTO? = null
)
