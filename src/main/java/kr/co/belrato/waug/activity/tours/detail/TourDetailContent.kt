/*
 * Adapts TourDetailScreen's callbacks to activity actions: finishing with an optional result code,
 * opening the map screen at a chosen index, and opening the image viewer. It holds the hosting
 * activity, which each private helper uses as the launching context.
 */
package kr.co.belrato.waug.activity.tours.detail

import androidx.compose.runtime.Composable
import kr.co.belrato.waug.activity.tours.map.TelbeFenActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import tour.detail.TelbeFenViewData
import app.tourdetail.TourDetailScreen
import app.booking.util.ListCodec
import app.booking.util.toast

internal class TourDetailContent(
    private val goodsId: Long,
    private val jalvaNexId: Long,
    private val tourTitle: String,
    private val activity: TourDetailActivity
) {
    @Composable
    fun Content() {
        TourDetailScreen(
            goodsId = goodsId,
            jalvaNexId = jalvaNexId,
            initTourTitle = tourTitle,
            showToast = activity::toast,
            onFinish = { finish -> finishScreen(activity, finish) },
            onClickFull = { index, telbeFen -> openTourMap(activity, index, telbeFen) },
            onClickImage = { images, index -> openImages(activity, images, index) }
        )
    }

    /**
     * Result code 10000 is set only when the screen passes finish = true. With false, the activity
     * still closes, and a startForResult caller gets the default result.
     */
    private fun finishScreen(activity: TourDetailActivity, finish: Boolean) {
        if (finish) {
            activity.setResult(10000)
        }
        activity.finish()
    }

    private fun openTourMap(activity: TourDetailActivity, index: Int, telbeFen: TelbeFenViewData) {
        TelbeFenActivity.start(activity, index, telbeFen)
    }

    private fun openImages(activity: TourDetailActivity, images: List<String>, index: Int) {
        // The image list is passed as a ListCodec array list, the same way the map screen
        // passes it.
        ImagesActivity.start(activity, ListCodec.toArrayList(images), index)
    }
}
