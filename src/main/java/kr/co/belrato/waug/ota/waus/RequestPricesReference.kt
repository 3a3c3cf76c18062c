/*
 * Makes the activity request accommodation prices, through a private extension that only forwards
 * the call.
 */
package kr.co.belrato.waug.ota.waus

internal class RequestPricesReference(
    private val activity: WausAccommodationDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.callRequestAccommodationPrices()
    }

    private fun WausAccommodationDetailActivity.callRequestAccommodationPrices() {
        requestAccommodationPrices()
    }
}
