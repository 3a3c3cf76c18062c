/*
 * Binds TelbeFenScreen to the activity: the start index becomes tourNumber, closing finishes the
 * activity, and image taps open ImagesActivity with the tapped item's images.
 */
package kr.co.belrato.waug.activity.tours.map

import androidx.compose.runtime.Composable
import kr.co.belrato.waug.reviews.images.ImagesActivity
import tour.detail.TelbeFenViewData
import telbefen.TelbeFenScreen
import app.booking.util.ListCodec

internal class TelbeFenContent(
    private val telbeFen: TelbeFenViewData,
    private val index: Int,
    private val activity: TelbeFenActivity
) {
    @Composable
    fun Content() {
        TelbeFenScreen(
            telbeFen = telbeFen,
            tourNumber = index,
            onFinish = activity::finish,
            onClickImage = { jalvaNex, i -> openImages(activity, jalvaNex.images, i) }
        )
    }

    /**
     * Passed through ListCodec as in the tour detail screen, so ImagesActivity gets one format from
     * both screens.
     */
    private fun openImages(activity: TelbeFenActivity, images: List<String>, index: Int) {
        ImagesActivity.start(activity, ListCodec.toArrayList(images), index)
    }
}
