package kr.co.belrato.core.model.dto.activities

import com.squareup.moshi.JsonClass

/**
 * 굿즈 분류 정보
 *
 * @property name 분류명
 * @property code 분류 코드
 * @property imgUrl 이미지 URL
 */
@JsonClass(generateAdapter = true)
data class GoodsClassificationDTO(
    val name: String = "",
    val code: String = "",
    val imgUrl: String = ""
) {
    /**
     * code stays a plain String, so values other than these constants still deserialize.
     */
    companion object {
        const val TYPE_WAUG_EXPERIENCE = "EXP"
        const val TYPE_WAUG_ORIGINALS = "ORG"
    }
}
