/*
 * A member-less annotation kept only in source, so it is dropped at compile time.
 */
package kr.co.belrato.waug.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class OrderStatusType
