package kr.co.belrato.core.data.model.response.ota.allStay.codes

/**
 * 채널 : 채널 코드, 채널별 이미지 URL
 */
data class ASChannelDTO(
    val code: String = "",
    val imageUrl: String = "",
)
