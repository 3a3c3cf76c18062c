/*
 * Describes one rental-car insurance plan read from JSON: code, name and type, age and
 * licence-experience limits, coverage, excess and compensation terms kept as text, a note, and a
 * normal and a discounted price.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

/**
 * The age and career limits and both prices are integers defaulting to 0, and every other field is
 * a string defaulting to empty, so a missing key gives the default instead of an error.
 */
@JsonClass( generateAdapter = true )
data class InsuranceDTO(
    val code: String = "",                 //보험코드                                              //보험코드
    val name: String = "",                 //보험명                                                //보험명
    val type: String = "",                 //보험구분                                              //보험구분
    val limitAge: Int = 0,                 //연령제한                                              //제한연령
    val limitCareer: Int = 0,              //면허제한                                              //제한경력
    val limitAmount: String = "",          //보상금액                                              //보상금액
    val excess: String = "",               //면책금액                                              //면책금액
    val shutdownCompensation: String = "", //휴차료                                                //휴차료 보상률
    val note: String = "",                 // 비고                                                //비고
    val defaultPrice: Int = 0,             //정상가격
    val salePrice: Int = 0,                //할인가격
)
