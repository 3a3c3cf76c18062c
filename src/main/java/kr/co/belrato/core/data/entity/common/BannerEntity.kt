package kr.co.belrato.core.data.entity.common

/**
 * 배너 하나를 나타내는 entity
 */
data class BannerEntity(
    // 배너 제목
    val title: String = "",
    // 이미지 경로
    val imgUrl: String = "",
    // 링크
    val link: String = "",
)
