package app.booking.util

import kr.co.belrato.core.common.utils.toArrayList

/** Returns this list as an ArrayList with the first occurrence of [item] removed. */
fun <T> List<T>.withoutItem(item: T): List<T> =
    toArrayList().apply { remove(item) }
