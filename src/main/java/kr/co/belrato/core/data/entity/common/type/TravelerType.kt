package kr.co.belrato.core.data.entity.common.type

/**
 * 여행자 유형
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TravelerType
