/*
 * Holds an onlyPoint flag, a currency string and a Double used point amount.
 */
package checkout.defaults

data class PurchaseInfoData(
    val onlyPoint: Boolean,
    val currency: String,
    val usedPoint: Double
)
