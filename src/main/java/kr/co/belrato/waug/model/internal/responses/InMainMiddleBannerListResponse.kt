package kr.co.belrato.waug.model.internal.responses

/**
 * 메인 중간 배너 response
 */
class InMainMiddleBannerListResponse : InBannerListResponse() {
}
