/*
 * Starts ReviewsActivity for the captured ObneVanDTO on each click emission, passing its id along
 * with the fixed "rentalCar" string.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.waug.goods.reviews.ReviewsActivity
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

internal class ReviewClickConsumer(
    private val context: Context,
    private val obneVan: ObneVanDTO
) : ClickConsumer<Unit> {

    override fun accept(it: Unit) {
        ReviewsActivity.start(context, obneVan.id, "rentalCar")
    }
}
