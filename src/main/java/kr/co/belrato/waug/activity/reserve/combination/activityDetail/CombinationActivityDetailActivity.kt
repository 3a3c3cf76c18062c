/*
 * Shows the detail screen for a combination activity, which is opened through a caller's
 * ActivityResultLauncher with an ActivityDetailParameter stored under the "parameter" extra. The
 * parameter is read from the intent once, on first access, and cached. If it is missing, the
 * activity finishes before any content is set. Otherwise the composable screen gets the parameter
 * plus a set of callbacks that open other activities, route URLs, copy text or start reservation.
 * A reserve parameter coming back from the screen is put into the result intent, so the caller's
 * launcher receives it when this activity closes.
 */
package kr.co.belrato.waug.activity.reserve.combination.activityDetail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.Modifier
import app.base.AppBaseActivity
import kr.co.belrato.waug.extensions.utils.addToClipboard
import dalrolio.CombinationActivityDetailScreen
import parameter.ActivityDetailParameter
import waug.bases.extensions.setWaugContent as setScreenContent
import hostdetail.HostDetailArgs
import kr.co.belrato.waug.activity.host.HostDetailActivity
import kr.co.belrato.waug.activity.map.ActivityDetailMapActivity
import kr.co.belrato.waug.activity.media.ActivityMediaActivity
import kr.co.belrato.waug.activity.reserve.combination.reserve.CombinationReserveActivity
import kr.co.belrato.waug.activity.tours.detail.TourDetailActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.main.mypage.faq.FaqActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import media.MediaParameter
import app.navigation.UrlRouter

class CombinationActivityDetailActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts this activity through the caller's launcher rather than startActivity, so the
         * caller's result callback gets the RESULT_OK intent set in onCreate. getParameter reads
         * back the same "parameter" key used here.
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            parameter: ActivityDetailParameter
        ) {
            val intent = Intent(context, CombinationActivityDetailActivity::class.java)
            intent.putExtra("parameter", parameter)
            launcher.launch(intent)
        }

        // Reads the launch parameter from the intent extras; null when it is missing or of another type.
        fun getParameter(activity: CombinationActivityDetailActivity): ActivityDetailParameter? {
            var serializableExtra: java.io.Serializable?
            val intent = activity.getIntent()
            // API 33 and later use the typed getSerializableExtra overload. Older versions use the
            // untyped call plus a safe cast, so an extra of another type gives null instead of
            // throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                serializableExtra = intent.getSerializableExtra(
                    "parameter",
                    ActivityDetailParameter::class.java
                )
            } else {
                serializableExtra = intent.getSerializableExtra("parameter") as? ActivityDetailParameter
            }
            return serializableExtra
        }
    }

    /**
     * The lazy delegate defers the intent read until first access, which happens in onCreate after
     * the activity has its intent. Every later read of parameter returns that same cached result,
     * including a cached null.
     */
    private val parameterHolder: Lazy<ActivityDetailParameter?> = lazy {
        getParameter(this)
    }

    val parameter: ActivityDetailParameter?
        get() = parameterHolder.value

    override fun onCreate(savedInstanceState: Bundle?) {
        val bundle = savedInstanceState
        super.onCreate(bundle)
        // The local copy lets the compiler smart-cast to non-null in the else branch and inside
        // every callback that captures it, such as the host-detail callback that reads
        // activityDetail.activityId.
        val parameter = parameter
        if (parameter == null) {
            // No content and no result are set on this path, so the launcher gets the default
            // cancelled result with no data.
            finish()
        } else {
            setScreenContent {
                // Arguments are passed by position, so their order must match the screen's
                // parameter list exactly. Every callback uses this activity as the context for the
                // screen it opens. For example, the coupon callback turns the numeric id into a
                // string and tags it with "activity", and the host callback pairs the host id with
                // the current activity id.
                CombinationActivityDetailScreen(
                    Modifier,
                    parameter,
                    this@CombinationActivityDetailActivity::finish,
                    { reserveParameter ->
                        if (reserveParameter != null) {
                            // A new result intent is built on each call. Because setResult
                            // replaces the previous result, only the last non-null reserve
                            // parameter reaches the launcher.
                            val intent = Intent()
                            intent.putExtra("reserveParameter", reserveParameter)
                            // The result is stored only when a reserve
                            // parameter arrives, and the screen stays open; the launcher receives
                            // it under "reserveParameter" once this activity finishes.
                            this@CombinationActivityDetailActivity.setResult(RESULT_OK, intent)
                        }
                    },
                    {
                        // The sign-in callback opens AuthMainActivity with 0 as its second
                        // argument and does not finish this screen.
                        AuthMainActivity.start(
                            this@CombinationActivityDetailActivity,
                            0
                        )
                    },
                    { url ->
                        UrlRouter.routeUrl(this@CombinationActivityDetailActivity, url)
                    },
                    { index, contents ->
                        ActivityMediaActivity.start(
                            this@CombinationActivityDetailActivity,
                            MediaParameter(
                                index,
                                contents
                            )
                        )
                    },
                    { id, activityName, couponCode ->
                        CouponDownloadActivity.start(
                            this@CombinationActivityDetailActivity,
                            couponCode,
                            "activity",
                            id.toString(),
                            activityName
                        )
                    },
                    { id ->
                        AreaMainActivity.start(
                            this@CombinationActivityDetailActivity,
                            id
                        )
                    },
                    { areaId, categoryId ->
                        SybeRelActivity.startActivity(
                            this@CombinationActivityDetailActivity,
                            areaId,
                            categoryId
                        )
                    },
                    this@CombinationActivityDetailActivity::addToClipboard,
                    { activityId ->
                        ActivityDetailMapActivity.start(
                            this@CombinationActivityDetailActivity,
                            activityId
                        )
                    },
                    { tourId, staffId, tourTitle ->
                        TourDetailActivity.start(
                            this@CombinationActivityDetailActivity,
                            tourId,
                            staffId,
                            tourTitle
                        )
                    },
                    {
                        // The FAQ callback takes no argument from the screen and needs only this
                        // activity as context.
                        FaqActivity.start(this@CombinationActivityDetailActivity)
                    },
                    { hostId ->
                        HostDetailActivity.start(
                            this@CombinationActivityDetailActivity,
                            HostDetailArgs(hostId, parameter.activityDetail.activityId)
                        )
                    },
                    { imageUrl ->
                        ZoomableImageActivity.start(this@CombinationActivityDetailActivity, imageUrl)
                    },
                    { launcher, reserveParam ->
                        CombinationReserveActivity.start(
                            this@CombinationActivityDetailActivity,
                            launcher,
                            reserveParam
                        )
                    }
                )
            }
        }
    }
}
