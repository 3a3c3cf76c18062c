package kr.co.belrato.core.data.entity.common.type

/**
 * 여정 환불 상태
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RefundStatus
