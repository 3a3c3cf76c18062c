package kr.co.belrato.core.data.entity.common.type

/**
 * 예약 현황 (전체, 예정, 이용권, 완료, 취소)
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OrderStatusType
