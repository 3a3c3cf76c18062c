/*
 * Pairs a reserve parameter and an optional price list into ReserveParameters.
 */
package app.activity

import app.reserve2.ReserveParameter

class CombinationPriceZipper {

    fun combinePrice(detailResult: ReserveParameter?, priceResult: List<Any>?): ActivityDetailViewModel.ReserveParameters? {
        // A null detailResult gives null, while a null priceResult is kept as is.
        return detailResult?.let {
            return ActivityDetailViewModel.ReserveParameters(
                detailResult,
                priceResult
            )
        }
    }

}
