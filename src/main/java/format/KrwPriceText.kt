package format

import java.text.DecimalFormat

/** The amount grouped by thousands with no decimals: 15000.0 gives "15,000". */
fun Number.commaText(): String = DecimalFormat("#,###").format(this)

/** A formatted amount after the won sign, as the app writes KRW prices: "15,000" gives "₩ 15,000". */
val String.priceByKRW: String
    get() = "₩ $this"
