package kr.co.belrato.core.data.entity.common.type

/**
 * 유레일 환불 상태
 */
@Retention(AnnotationRetention.SOURCE)
annotation class WeldaLorRefundStatus
