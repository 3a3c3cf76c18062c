/*
 * Connects HowToUseScreen's callbacks to navigation and actions on the hosting HowToUseActivity.
 * The object holds the activity id and the activity, and its composable invoke passes both into
 * the screen. The companion helpers each launch one destination: the map, the media viewer, the
 * zoomable image or the URL router. Finishing and copying to the clipboard are bound straight to
 * the activity.
 */
package kr.co.belrato.waug.activity.howtouse

import androidx.compose.runtime.Composable
import kr.co.belrato.waug.extensions.utils.addToClipboard
import app.navigation.UrlRouter
import feature.activity.howtouse.HowToUseScreen
import kr.co.belrato.waug.activity.map.ActivityDetailMapActivity
import kr.co.belrato.waug.activity.media.ActivityMediaActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import media.MediaParameter

class ScreenContent(
    private val activityId: Long,
    private val activity: HowToUseActivity,
) {
    companion object {
        private fun showMap(activity: HowToUseActivity, activityId: Long) {
            ActivityDetailMapActivity.start(activity, activityId)
        }

        private fun showMedia(activity: HowToUseActivity, focusIndex: Int, contents: List<String>) {
            // The focus index and the content list are bundled into a MediaParameter for the media
            // activity.
            ActivityMediaActivity.start(activity, MediaParameter(focusIndex, contents))
        }

        private fun showImage(activity: HowToUseActivity, imageUrl: String) {
            ZoomableImageActivity.start(activity, imageUrl)
        }

        private fun openUrl(activity: HowToUseActivity, url: String) {
            // Where a link leads is decided by the shared UrlRouter instance, not here.
            UrlRouter.instance.routeUrl(activity, url)
        }
    }

    @Composable
    operator fun invoke() {
        HowToUseScreen(
            activityId = activityId,
            onFinish = activity::finish,

            onClickCopyAddress = activity::addToClipboard,

            onClickMediaContent = { focusIndex, contents -> showMedia(activity, focusIndex, contents) },
            onClickLocationDetails = { activityId -> showMap(activity, activityId) },
            onShowImage = { imageUrl -> showImage(activity, imageUrl) },
            handleLink = { url -> openUrl(activity, url) },
        )
    }
}
