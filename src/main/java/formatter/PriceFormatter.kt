package formatter

import android.content.Context
import app.booking.currency.CurrencySymbols
import app.booking.util.formatCurrency
import app.booking.util.formatCurrencyWithSymbol
import app.booking.util.formatDouble
import app.booking.util.formatUpTo2Decimals
import format.priceByKRW
import settings2.LocaleHelper

/** Prices as the older XML screens show them. */
object PriceFormatter {
    /** The amount alone, grouped, with up to 2 decimals: 15000.0 gives "15,000". */
    fun format(price: Double): String = price.formatUpTo2Decimals()

    /** A whole amount, grouped: 15000L gives "15,000". */
    fun format(price: Long): String = format(price.toDouble())

    /** A count or whole amount, grouped like a price. */
    fun format(price: Int): String = format(price.toDouble())

    /** The amount alone, grouped, with [decimalPoint] decimals: (15000.0, 0) gives "15,000". */
    fun format(price: Double, decimalPoint: Int): String = price.formatDouble(decimalPoint)

    /** The amount after the symbol of the user's currency setting, e.g. "₩ 15,000". */
    fun formatPrice(price: Double, context: Context): String =
        price.formatCurrency(LocaleHelper.getCurrencyCode(context))

    /**
     * The amount after [symbol], with two decimals fixed where the user's currency has cents (e.g.
     * "$ 12.50") and up to two otherwise (e.g. "₩ 15,000").
     */
    fun format(price: Double, context: Context, symbol: String): String =
        price.formatCurrencyWithSymbol(LocaleHelper.getCurrencyCode(context), symbol)

    /**
     * [amount] after the symbol of the currency the app last read from the user's setting
     * (LocaleHelper), e.g. "₩ 15,000"; the amount alone while none has been read yet.
     */
    fun withCurrency(amount: String): String {
        val currency = LocaleHelper.cachedCurrency
        return if (currency.isEmpty()) amount else "${CurrencySymbols.getSymbol(currency)} $amount"
    }

    /** [format] under the name the booking texts use: 15000.0 gives "15,000". */
    fun formatAmount(price: Double): String = format(price)

    /** [format] of a whole amount, as the older rental-car lists call it: 15000 gives "15,000". */
    fun formatAmount(price: Int): String = format(price)

    /** A won amount behind the won sign, as the older rental-car lists write prices: "₩ 15,000". */
    fun withCurrencyUnit(amount: String): String = amount.priceByKRW

    /** [withCurrency] under the name the booking texts use. */
    fun formatPrice(amount: String): String = withCurrency(amount)

    /** An amount as a Double, for [format]. */
    fun toNumber(value: Number): Double = value.toDouble()

    /** An amount written as text ("15,000" or "15000.5") as a Double; 0.0 when it is no number. */
    fun toNumber(value: String?): Double = value?.replace(",", "")?.trim()?.toDoubleOrNull() ?: 0.0

    /** A sale price as the whole amount shown on the booking screens, rounded up: 15000.2 gives 15001. */
    fun toSalePrice(value: Double): Long = kotlin.math.ceil(value).toLong()

    /** The amount after the symbol of [currency], with up to 2 decimals: 12.5 and "USD" give "$ 12.5". */
    fun formatCurrency(price: Double, currency: String): String = price.formatCurrency(currency)

    /** [withCurrency] under the name the fee texts use. */
    fun formatWithUnit(amount: String): String = withCurrency(amount)

    /** [withCurrency] under the name the Waus filter's price range uses. */
    fun toPriceText(amount: String): String = withCurrency(amount)

    /** The amount rounded to a whole unit, grouped, without currency: 15000.5 gives "15,001". */
    fun roundPrice(price: Double): String = format(Math.round(price))

    /** The amount alone, grouped, with up to 2 decimals and no currency (the rows add it): 15000.0 gives "15,000". */
    fun formatPrice(price: Double): String = format(price)

    /** The amount after the symbol of [currency], as [formatCurrency]: 12.5 and "USD" give "$ 12.5". */
    fun format(price: Double, currency: String): String = formatCurrency(price, currency)

    /** [formatPrice] under the name the reservation summary uses: the amount after the symbol of the user's currency setting. */
    fun format(price: Double, context: Context): String = formatPrice(price, context)

    /** [format] under the name the rail refund detail uses: the amount after the symbol of [currency]. */
    fun formatPrice(price: Double, currency: String): String = format(price, currency)
}
