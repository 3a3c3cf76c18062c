package kr.co.belrato.waug.ota.weldaLor.booking.adapter

/** A row of [BreakdownAdapter]: a start/end text pair in one of its styles, or a divider line. */
sealed class BreakdownItem<out T> {
    /** A plain row; [hasBullet] draws a bullet before the start text. */
    data class Default<T>(val pair: T, val hasBullet: Boolean = false, val divider: Boolean = false) : BreakdownItem<T>()
    data class Emphasis<T>(val pair: T) : BreakdownItem<T>()
    data class Result<T>(val pair: T) : BreakdownItem<T>()
    /** An explanation row, which shows only the end text. */
    data class Explain<T>(val pair: T) : BreakdownItem<T>()
    object Divider : BreakdownItem<Nothing>()
}
