package kr.co.belrato.waug.model.internal.responses

/**
 * 쿠폰 다운로드
 */
class InDownloadCouponResponse : SimpleResponse() {

}
