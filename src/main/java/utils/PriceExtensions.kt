package utils

import formatter.PriceFormatter

/** [price] after the symbol of [currency], as the rail traveller rows show it. */
fun formatPrice(price: Double, currency: String): String = PriceFormatter.format(price, currency)
