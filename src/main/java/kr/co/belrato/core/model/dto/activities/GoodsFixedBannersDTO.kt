package kr.co.belrato.core.model.dto.activities

import com.squareup.moshi.JsonClass

/**
 * 고정 배너
 *
 * @property id 배너 ID
 * @property title 배너명
 * @property isAdvertise 광고 여부
 * @property image 이미지 URL
 * @property link 대상 링크 주소
 */
@JsonClass(generateAdapter = true)
data class GoodsFixedBannersDTO(
    val id: Int,
    val title: String,
    val isAdvertise: Boolean,
    val image: String = "",
    val link: Link = Link()
) {
    /**
     * 대상 링크 주소
     *
     * @property web 웹 링크 주소
     * @property app 앱 링크 주소
     */
    @JsonClass(generateAdapter = true)
    data class Link(
        val web: String = "",
        val app: String = ""
    )
}
