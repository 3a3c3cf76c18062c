/*
 * Shows the detail screen for one activity, identified by a Long id carried in the launching
 * Intent. The companion builds or starts that Intent, with an optional OutLinkData extra. onCreate
 * reads both extras back under the same keys and closes at once when the id is missing. Otherwise
 * it passes the id to ActivityDetailContent together with callbacks that map each UI event to
 * another screen, the clipboard, sharing or a toast. Every path through the error callback ends by
 * finishing this screen.
 */
package kr.co.belrato.waug.activity.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import errors.ErrorStrings
import hostdetail.HostDetailArgs
import media.MediaParameter
import app.di2.MessageStrings
import app.navigation.UrlRouter
import app.ranking.RankingGoodsParameter
import screen.ActivityDetailContent
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.share
import app.booking.util.toast
import kr.co.belrato.core.model.outLink.OutLinkData
import kr.co.belrato.waug.activity.detail.ranking.RankingGoodsActivity
import kr.co.belrato.waug.activity.host.HostDetailActivity
import kr.co.belrato.waug.activity.map.ActivityDetailMapActivity
import kr.co.belrato.waug.activity.media.ActivityMediaActivity
import kr.co.belrato.waug.activity.reserve.main.ReserveActivity
import kr.co.belrato.waug.activity.tours.detail.TourDetailActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.areas.cyviZo.AreaCyviZoActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.faq.FaqActivity
import kr.co.belrato.waug.main.search.SearchActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.main.ReviewsMainActivity
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
import kr.co.belrato.waug.reviews.photoReview.list.PhotoReviewsActivity

class ActivityDetailActivity : ActivityDetailBaseActivity() {

    /**
     * Both builders write the extra keys that onCreate reads, so a key renamed here must also be
     * renamed there.
     */
    companion object launcher {
        /**
         * Returns the Intent without starting it and never adds outLinkData, so a screen opened
         * this way receives null for it.
         */
        fun createIntent(context: Context, activityId: Long): Intent =
            Intent(context, ActivityDetailActivity::class.java).apply {
                putExtra("activityId", activityId)
                // Assigning flags replaces any flags set earlier rather than adding to them.
                // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

        fun start(context: Context, activityId: Long, outLinkData: OutLinkData? = null) {
            context.startActivity(
                Intent(context, ActivityDetailActivity::class.java).apply {
                    putExtra("activityId", activityId)
                    // The extra is written only when non-null. onCreate reads it back as a
                    // Serializable, so a missing extra simply yields null there.
                    outLinkData?.let { putExtra("outLinkData", it) }
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks a missing extra. An id explicitly passed as -1 is treated the same way and
        // closes the screen.
        val activityId = intent.getLongExtra("activityId", -1)
        // From API 33 the typed overload is used. Older versions use the untyped call with a safe
        // cast, where any value of another type becomes null instead of throwing.
        val outLinkData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("outLinkData", OutLinkData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("outLinkData") as? OutLinkData
        }

        // Finishing before setWaugContent means no content is ever built for an invalid id. The
        // return stops the rest of onCreate from running.
        if (activityId == -1L) {
            finish()
            return
        }

        // Each lambda captures this Activity as the Context for navigation, so the content itself
        // only raises events. openDetail starts another instance of this same class, stacking
        // detail screens for related activities.
        setWaugContent {
            ActivityDetailContent(
                activityId = activityId,
                outLinkData = outLinkData,
                showMessage = { toast(MessageStrings.notice) },
                finishHost = this::finish,
                showAuth = { AuthMainActivity.start(this, 0) },
                showUrl = { UrlRouter.routeUrl(this, it) },
                showSearch = { SearchActivity.start(this) },
                showCart = { CartActivity.start(this) },
                showMediaList = { position, contents ->
                    ActivityMediaActivity.start(this, MediaParameter(position, contents))
                },
                openCouponDownload = { id, activityName, couponCode ->
                    CouponDownloadActivity.start(this, couponCode, "activity", id.toString(), activityName)
                },
                openArea = { areaId -> AreaMainActivity.start(this, areaId) },
                openSybeRel = { areaId, categoryId ->
                    SybeRelActivity.startActivity(this, areaId, categoryId)
                },
                openRanking = { rankingTag -> RankingGoodsActivity.start(this, RankingGoodsParameter(rankingTag.areaId, rankingTag.areaName, rankingTag.categoryId)) },
                openPhotoReviews = { PhotoReviewsActivity.start(this, "goods", activityId) },
                openPhotoReviewDetail = { review -> PhotoReviewDetailActivity.start(this, review) },
                openImages = { images, position -> ImagesActivity.start(this, images, position) },
                openReviews = { launcher, goodsId -> ReviewsMainActivity.startForResult(this, launcher, "goods", goodsId) },
                openMap = { goodsId -> ActivityDetailMapActivity.start(this, goodsId) },
                showToast = this::toast,
                openAreaCyviZo = { areaId, providerId -> AreaCyviZoActivity.startActivity(this, areaId, providerId) },
                openTourDetail = { launcher, providerId, tourId, tourTitle ->
                    TourDetailActivity.startForResult(this, launcher, providerId, tourId, tourTitle)
                },
                openFaq = { FaqActivity.start(this) },
                openReserve = { goodsId -> ReserveActivity.start(this, goodsId) },
                openHostDetail = { providerId ->
                    HostDetailActivity.start(this, HostDetailArgs(providerId, activityId))
                },
                openAreaAllSpot = { areaId -> SybeRelActivity.startActivity(this, areaId) },
                copyToClipboard = this::addToClipboard,
                showImageZoom = { imageUrl -> ZoomableImageActivity.start(this, imageUrl) },
                share = this::share,
                handleError = { error ->
                    if (error.statusCode == 400) {
                        // Only a 400 response reaches this branch. Every case here shows the same
                        // general error toast, and only "116" does anything more.
                        when (error.error.errorCode) {
                            "116" -> {
                                toast(ErrorStrings.generalError)
                                // The message carries the id of the area to open instead
                                val areaId = runCatching { error.error.message.toLong() }.getOrDefault(0L)
                                // A message that is not a number makes runCatching fall back to 0,
                                // so no area opens. For example, message "12" opens area 12, while
                                // "abc" yields 0 and is skipped. In both cases the screen still
                                // finishes afterwards.
                                if (areaId != 0L) AreaMainActivity.start(this, areaId)
                            }
                            "103" -> toast(ErrorStrings.generalError)
                            else -> toast(ErrorStrings.generalError)
                        }
                    } else toast(ErrorStrings.generalError)
                    finish()
                },
                openDetail = { openedActivityId -> ActivityDetailActivity.start(this, openedActivityId) }
            )
        }
    }
}
