package kr.co.belrato.core.data.entity.common.type

/**
 * 환불 가능 타입
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RefundAbleType
