package app.booking.util

import app.booking.currency.CurrencySymbols
import java.text.DecimalFormat
import java.util.Locale

/**
 * Default locale separators: 1234.56 gives "1,235" with 0 decimals, "1,234.56" with 2.
 */
fun Double.formatDouble(decimals: Int = 0): String =
    DecimalFormat(StringBuilder().apply {
        append("#,##0")
        if (decimals > 0) {
            append(".")
            repeat(decimals) { append("0") }
        }
    }.toString()).format(this)

/** Grouped, with up to 10 decimals. */
fun Double.formatDoubleVariableDecimals(): String =
    DecimalFormat("#,###.##########").format(this)

/** Grouped, with exactly 2 decimals: 1234.5 gives "1,234.50". */
fun Double.formatTwoDecimals(): String = formatDouble(decimals = 2)

/** Grouped, with up to 2 decimals. */
fun Double.formatUpTo2Decimals(): String =
    DecimalFormat("#,###.##").format(this)

/** A price amount as shown to the user: grouped, with up to 2 decimals. */
fun Double.toPriceFormat(): String = formatUpTo2Decimals()

/** Integer with grouping (no decimals) */
fun Int.formatInt(): String = DecimalFormat("#,###").format(this)

fun Long.formatLong(): String = DecimalFormat("#,###").format(this)

/** [value] with grouping (no decimals), for callers that pass the number as an argument. */
@JvmName("formatLongOf")
fun formatLong(value: Long): String = value.formatLong()

/** Prefixes the fullwidth won sign (U+FFE6). */
fun String.withYenSign(): String = "\uFFE6 $this"

/* ---------- Currency label formatter ---------- */

fun Double.formatCurrency(currency: String): String {
    // An empty currency still leaves a leading space, e.g. " 12.5".
    val symbol = if (currency.isEmpty()) "" else CurrencySymbols.getSymbol(currency)
    val amount = this.formatUpTo2Decimals()
    return String.format(Locale.getDefault(), "%s %s", symbol, amount)
}

fun Double.formatCurrencyWithSymbol(currency: String, symbol: String?): String {
    // Listed currencies always show two decimals (5.0 gives "5.00"); others drop trailing zeros
    // ("5").
    val x = when (currency) {
        "AUD", "CAD", "CHF", "CNY", "EUR", "GBP", "NZD", "SGD", "USD" ->
            this.formatDouble(decimals = 2)           // fixed 2 decimals
        else -> this.formatUpTo2Decimals()             // up to 2 decimals
    }
    return String.format(Locale.getDefault(), "%s %s", symbol, x)
}

@JvmName("formatCurrencyOf")
fun formatCurrency(price: Double, currency: String): String = price.formatCurrency(currency)

/** [value] grouped, with exactly [decimals] decimals (see [formatDouble]). */
fun formatDecimal(value: Double, decimals: Int = 0): String = value.formatDouble(decimals)

/** This amount grouped, with no decimals: the receiver form of [formatDecimal]. */
fun Double.formatDecimal(): String = formatDouble()

/** Grouped, with up to 2 decimals only where the amount has a fraction: 1234.0 gives "1,234", 1234.5 "1,234.5". */
fun Double.formatDecimalFlexible(): String = formatUpTo2Decimals()

/** [value] as [formatDecimalFlexible] shows it, for callers that pass the number as an argument. */
@JvmName("formatDecimalFlexibleOf")
fun formatDecimalFlexible(value: Double): String = value.formatDecimalFlexible()
