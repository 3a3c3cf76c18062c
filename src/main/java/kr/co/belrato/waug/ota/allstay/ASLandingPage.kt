package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.model.allstay.ASFilterModel

/**
 * Opens the booking page of the partner that offers [priceModel]. The price was requested for the
 * dates and rooms of [filterModel], and its target URL already carries them, so the page opens on
 * the same stay. A price without a URL, or a device with no app to open it, does nothing.
 */
internal fun Activity.startLandingPage(priceModel: ASPriceDTO, filterModel: ASFilterModel) {
    if (priceModel.targetUrl.isEmpty()) return
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(priceModel.targetUrl)))
    } catch (e: ActivityNotFoundException) {
        // No browser on the device: the tap is ignored.
    }
}
