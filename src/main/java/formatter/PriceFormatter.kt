package formatter

import android.content.Context
import app.booking.util.formatCurrency
import app.booking.util.formatCurrencyWithSymbol
import app.booking.util.formatUpTo2Decimals
import settings2.LocaleHelper

/** Prices as the older XML screens show them. */
object PriceFormatter {
    /** The amount alone, grouped, with up to 2 decimals: 15000.0 gives "15,000". */
    fun format(price: Double): String = price.formatUpTo2Decimals()

    /** The amount after the symbol of the user's currency setting, e.g. "₩ 15,000". */
    fun formatPrice(price: Double, context: Context): String =
        price.formatCurrency(LocaleHelper.getCurrencyCode(context))

    /**
     * The amount after [symbol], with two decimals fixed where the user's currency has cents (e.g.
     * "$ 12.50") and up to two otherwise (e.g. "₩ 15,000").
     */
    fun format(price: Double, context: Context, symbol: String): String =
        price.formatCurrencyWithSymbol(LocaleHelper.getCurrencyCode(context), symbol)
}
