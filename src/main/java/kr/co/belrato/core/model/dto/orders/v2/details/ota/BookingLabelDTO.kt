package kr.co.belrato.core.model.dto.orders.v2.details.ota

import com.squareup.moshi.JsonClass

/**
 * 예약의 라벨 객체
 */
@JsonClass(generateAdapter = true)
data class BookingLabelDTO(
    val status: String = "",
    val color: String = "",
) {}
