package helpers

import formatter.PriceFormatter

/** The amount a price field holds, as [PriceFormatter.toNumber] reads it. */
fun Number.parse(): Double = PriceFormatter.toNumber(this)

/** The amount as the booking details show it ([PriceFormatter.format]). */
fun Double.format(): String = PriceFormatter.format(this)
