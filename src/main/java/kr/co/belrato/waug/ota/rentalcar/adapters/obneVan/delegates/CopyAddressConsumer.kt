/*
 * Copies the address of the ObneVanDTO it was built with to the clipboard whenever the click
 * stream it is subscribed to emits.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.waug.extensions.utils.addToClipboard
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

internal class CopyAddressConsumer(
    private val context: Context,
    private val obneVan: ObneVanDTO
) : ClickConsumer<Unit> {

    override fun accept(it: Unit) {
        context.addToClipboard(obneVan.address)
    }
}
