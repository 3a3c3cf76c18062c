/*
 * Opens one magazine's detail screen from the id in the launching intent and hosts its UI in the
 * Compose content. onCreate reads and checks the extras before any content is set. Each callback
 * from the content is then wired to a private method that starts another screen, routes a URL,
 * shares a short URL or shows a toast. The launcher companion builds the intents that carry those
 * extras.
 */
package kr.co.belrato.waug.magazines.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kr.co.belrato.waug.extensions.utils.share as shareShortUrl
import app.booking.util.toast
import app.navigation.UrlRouter
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.magazines.list.AreaMagazinesActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import ui.magazine.detail.MagazineDetailContent
import waug.bases.extensions.setWaugContent

/**
 * Declared open, but both launcher functions name this class explicitly, so they always start this
 * class rather than a subclass.
 */
open class MagazineDetailActivity : MagazineDetailBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks a missing extra. An intent without magazineId, or one holding -1 itself, closes
        // the screen at once, and the return keeps content from being set.
        val magazineId = intent.getLongExtra("magazineId", -1L)
        if (magazineId == -1L) {
            finish()
            return
        }

        // Defaults to false. Intents from createIntent never set this extra, so screens opened
        // that way hide the area button.
        val showAreaButton = intent.getBooleanExtra("showAreaButton", false)

        // Each callback below only forwards its argument to a private method of this activity.
        // Navigation stays here, and the content only reports user actions.
        setWaugContent {
            MagazineDetailContent(
                magazineId = magazineId,
                showAreaButton = showAreaButton,
                onBack = { finish() },
                onOpenZoomableImage = { openZoomableImage(it) },
                onOpenShortUrl = { openShortUrl(it) },
                onOpenAreaMagazines = { openAreaMagazines(it) },
                onOpenAreaMain = { openAreaMain(it) },
                onOpenActivityDetail = { activityId ->
                    openActivityDetail(activityId)
                },
                onOpenAccommodationDetail = { accommodationId ->
                    openAccommodationDetail(accommodationId)
                },
                onOpenRecentlyActivities = { openRecentlyActivities() },
                onOpenAuthMain = { openAuthMain() },
                onOpenLink = { openLink(it) },
                onOpenToast = { text ->
                    toast(text)
                },
            )
        }
    }

    private fun openActivityDetail(activityId: Long) {
        ActivityDetailActivity.start(this, activityId)
    }

    private fun openAccommodationDetail(accommodationId: Long) {
        AccommodationDetailActivity.start(this, accommodationId)
    }

    private fun openRecentlyActivities() {
        RecentlyActivitiesActivity.start(this)
    }

    private fun openAuthMain() {
        // The 0 is forwarded unchanged to AuthMainActivity.start.
        AuthMainActivity.start(this, 0)
    }

    private fun openLink(url: String) {
        // Any URL the content reports goes through UrlRouter, which chooses the destination.
        UrlRouter.routeUrl(this, url)
    }

    private fun openZoomableImage(imageUrl: String) {
        ZoomableImageActivity.start(this, imageUrl)
    }

    private fun openShortUrl(shortUrl: String) {
        // Hands the short URL to the imported share helper, aliased here as shareShortUrl.
        shareShortUrl(this, shortUrl)
    }

    private fun openAreaMagazines(magazineId: Long) {
        // Forwards the id exactly as the content callback supplies it.
        AreaMagazinesActivity.start(this, magazineId)
    }

    private fun openAreaMain(magazineId: Long) {
        AreaMainActivity.start(this, magazineId)
    }

    companion object launcher {

        /**
         * Builds, but does not start, an intent carrying only magazineId. CLEAR_TOP with
         * SINGLE_TOP reuses an existing instance in the task and removes the activities above it,
         * instead of stacking a second copy. NEW_TASK allows a caller without an activity context.
         */
        fun createIntent(context: Context, magazineId: Long): Intent {
            val intent = Intent(context, MagazineDetailActivity::class.java)
            intent.putExtra("magazineId", magazineId)
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        /**
         * Starts the screen directly with both extras. Only NEW_TASK is set, so unlike
         * createIntent, each call can add a new instance on top of an existing one.
         */
        fun startMagazineDetail(
            context: Context,
            magazineId: Long,
            showAreaButton: Boolean = false,
        ) {
            val intent = Intent(context, MagazineDetailActivity::class.java)
            intent.putExtra("magazineId", magazineId)
            intent.putExtra("showAreaButton", showAreaButton)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
