package formatter

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The amount grouped by thousands with [pointCount] decimal places: 1234.5 with 2 gives
 * "1,234.50", with 0 gives "1,235".
 */
fun Number.commaText(pointCount: Int): String {
    val pattern = if (pointCount > 0) "#,##0." + "0".repeat(pointCount) else "#,##0"
    return DecimalFormat(pattern).apply { roundingMode = RoundingMode.HALF_UP }.format(this)
}
