package kr.co.belrato.core.model.dto.orders

import com.squareup.moshi.JsonClass as i_2

/**
 * Only voucherGoodId has no default, so every construction must pass it, even as null.
 */
@i_2(generateAdapter = true)
data class FreeVoucherDTO(
    val id: Long = -1,
    val voucherGoodId: Long?,
    val voucherImg: String = "",
    val title: String = "",
    val subTitle: String = "",
    val voucherUrl: String = ""
)
