/*
 * Copies the bound location entry's address to the clipboard through addToClipboard each time the
 * subscribed click stream emits.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.content.Context
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListLocationModel
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

internal class AddressCopyConsumer<T>(
    private val context: Context,
    private val model: ASHotelDetailInfoListLocationModel,
) : ClickConsumer<Unit> {
    override fun accept(unit: Unit) {
        context.addToClipboard(model.address())
    }
}
