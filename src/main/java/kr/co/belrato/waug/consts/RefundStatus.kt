/*
 * Declares the RefundStatus marker annotation, which is kept only in source.
 */
package kr.co.belrato.waug.consts

@Retention(AnnotationRetention.SOURCE)
annotation class RefundStatus
