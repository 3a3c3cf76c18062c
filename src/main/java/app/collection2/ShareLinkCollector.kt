/*
 * Turns each incoming collection identifier into a short share link created by the view model's
 * repository, and forwards it downstream.
 */
package app.collection2

import kotlinx.coroutines.flow.FlowCollector
import java.net.URLEncoder

class ShareLinkCollector(
    private val collector: FlowCollector<String?>,
    private val viewModel: CollectionViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Emits null when the short link cannot be created or read.
        val result = runCatching {
            // The value is URL-encoded for each URL, and '+' is replaced with %20 so spaces stay
            // percent-encoded in both links; "my trip" becomes my%20trip.
            viewModel.airBridgeRepository.createShareLink(
                campaign = "share",
                deeplink = "waugapp://collections/" + URLEncoder.encode(value, "UTF-8").replace("+", "%20"),
                webURL = "https://www.travel.example/collections/" + URLEncoder.encode(value, "UTF-8").replace("+", "%20")
            )
        }.mapCatching { it.data.trackingLink.shortUrl }.getOrNull()
        // Exactly one emission follows each input.
        collector.emit(result)
    }
}
