/*
 * Opens MapActivity for the ObneVanDTO it was built with, passing its name, latitude and
 * longitude, each time the subscribed click stream emits.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.waug.ota.MapActivity
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

internal class OpenMapConsumer(
    private val context: Context,
    private val obneVan: ObneVanDTO
) : ClickConsumer<Unit> {

    override fun accept(it: Unit) {
        MapActivity.launch(context, obneVan.name, obneVan.latitude, obneVan.longitude)
    }
}
