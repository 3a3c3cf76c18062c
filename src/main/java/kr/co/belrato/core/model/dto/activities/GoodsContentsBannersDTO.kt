package kr.co.belrato.core.model.dto.activities

import com.squareup.moshi.JsonClass

/**
 * 컨텐츠 배너
 *
 * @property id 배너 ID
 * @property title 배너명
 * @property isAdvertise 광고 여부
 * @property image 이미지 정보
 * @property link 대상 링크 주소
 */
@JsonClass(generateAdapter = true)
data class GoodsContentsBannersDTO(
    val id: Int,
    val title: String,
    val isAdvertise: Boolean,
    val image: Image,
    val link: Link = Link()
) {
    /**
     * 이미지 정보
     *
     * @property pcMediaUrl PC 미디어 URL
     * @property moWebMediaUrl MO 웹 미디어 URL
     * @property appMediaUrl APP 미디어 URL
     */
    @JsonClass(generateAdapter = true)
    data class Image(
        val pcMediaUrl: String = "",
        val moWebMediaUrl: String = "",
        val appMediaUrl: String = ""
    )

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
