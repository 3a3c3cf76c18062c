/*
 * Launches MapActivity with the bound location entry's name, latitude and longitude each time the
 * subscribed click stream emits, using the context captured at bind time.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.content.Context
import kr.co.belrato.waug.ota.MapActivity
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListLocationModel
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

internal class MapOpenConsumer<T> internal constructor(
    private val context: Context,
    private val model: ASHotelDetailInfoListLocationModel,
) : ClickConsumer<Unit> {
    override fun accept(unit: Unit): Unit {
        MapActivity.launch(
            context,
            model.name(),
            model.latitude(),
            model.longitude()
        )
    }
}
