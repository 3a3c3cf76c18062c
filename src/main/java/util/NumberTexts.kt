package util

import app.booking.util.formatInt as formatIntExt
import app.booking.util.withYenSign as withYenSignExt

/** [value] with thousands separators, e.g. 12345 gives "12,345". */
fun formatInt(value: Int): String = value.formatIntExt()

/** A won amount as display digits with thousands separators, e.g. 30000 gives "30,000". */
fun toKrw(price: Int): String = price.formatIntExt()

/** [text] behind the currency sign. */
fun withYenSign(text: String): String = text.withYenSignExt()

/** The elements of [list] without repeats, in first-seen order, as a list the caller may sort. */
fun <T> unique(list: List<T>): MutableList<T> = list.distinct().toMutableList()
