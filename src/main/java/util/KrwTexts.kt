package util

import format.priceByKRW

/** A won amount already grouped by thousands, behind the won sign: "15,000" gives "₩ 15,000". */
fun formatPrice(text: String): String = text.priceByKRW
