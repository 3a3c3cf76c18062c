/*
 * Sends a link opened from outside the app to the screen that matches the URI host, or to the main
 * screen when it cannot. onCreate checks for a VIEW intent with a data URI. It compares the host
 * against string resources and hands the activity and the full URI to the matching handler's
 * resolve. The handler's LandingResult then decides whether this activity only closes or first
 * opens the main screen. Every path ends in finish, so the activity never stays on screen.
 */
package kr.co.belrato.waug.landings

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.AppBaseActivity
import app.deeplink.AccommodationDeepLinkHandler
import app.deeplink.ActivityDeepLinkHandler
import app.deeplink.AreaDeepLinkHandler
import app.deeplink.AreaMagazinesDeepLink
import app.deeplink.AuthDeepLinkHandler
import app.deeplink.BannerDeepLinkHandler
import app.deeplink.BenefitGuideDeepLinkHandler
import app.deeplink.CartDeepLinkHandler
import app.deeplink.CollectionDeepLinkHandler
import app.deeplink.CouponDownloadDeepLink
import app.deeplink.ContinentsDeepLinkHandler
import app.deeplink.HostDetailDeepLink
import app.deeplink.RenbevanDeepLink
import app.deeplink.MagazineDetailDeepLink
import app.deeplink.MainDeepLink
import app.deeplink.LanlaVoDeepLink
import app.deeplink.MyPageCouponDeepLink
import app.deeplink.WelriViaDeepLink
import app.deeplink.OrderDetailDeepLink
import app.deeplink.OrderListDeepLink
import app.deeplink.PointDeepLinkHandler
import app.deeplink.ProfileDeepLinkHandler
import app.deeplink.WeldaLorDeepLinkHandler
import app.deeplink.SearchDeepLinkHandler
import app.deeplink.SettingsDeepLinkHandler
import app.deeplink.SpecialDeepLinkHandler
import app.deeplink.ThemeDeepLinkHandler
import app.deeplink.WebUrlDeepLinkHandler
import app.deeplink.WebViewDeepLink
import app.di2.MessageStrings
import kotlinx.coroutines.launch
import kr.co.belrato.waug.main.MainActivity

class DeepLinkLandingActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Anything other than a VIEW action, such as a plain launcher start, skips matching
        // entirely and goes to the main screen.
        if (intent.action == Intent.ACTION_VIEW) {
            // A VIEW intent with no data URI has no host to match, so it takes the run branch
            // below and also opens the main screen.
            intent.data?.let {
                // Matching and resolve run in a coroutine tied to this activity's lifecycle. If a
                // resolve suspends and the activity is destroyed first, the coroutine is cancelled
                // and neither finish nor openMainAndFinish below is reached.
                lifecycleScope.launch {
                    // The link's host selects the handler; unknown hosts fall back to the main screen.
                    val result = when (it.host) {
                        // Branch conditions are checked top to bottom, and each getString is
                        // evaluated only until one matches. If two resources held the same host,
                        // the earlier branch would win. Matching is plain string equality, so it
                        // is case-sensitive. A null host matches no resource string and falls to
                        // else.
                        getString(MessageStrings.hostMain) -> {
                            MainDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        // Two resource hosts reach the same handler here. The same pattern is used
                        // for order detail below.
                        getString(MessageStrings.hostActivity), getString(MessageStrings.hostActivityAlias) -> {
                            ActivityDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostArea) -> {
                            AreaDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostWelriVia) -> {
                            WelriViaDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostBanner) -> {
                            BannerDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostSearch) -> {
                            SearchDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostWeldaLor) -> {
                            WeldaLorDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostTheme) -> {
                            ThemeDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostAreaMagazines) -> {
                            AreaMagazinesDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostMagazineDetail) -> {
                            MagazineDetailDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostContinents) -> {
                            ContinentsDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostCouponDownload) -> {
                            // Each handler is built fresh for this single link, with this activity
                            // as its context and the untouched URI, so it can read the path and
                            // query itself.
                            CouponDownloadDeepLink(
                                this@DeepLinkLandingActivity,
                                it
                            ).resolve()
                        }

                        getString(MessageStrings.hostCollection) -> {
                            CollectionDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostAccommodation) -> {
                            AccommodationDeepLinkHandler(
                                this@DeepLinkLandingActivity,
                                it
                            ).resolve()
                        }

                        getString(MessageStrings.hostRenbevan) -> {
                            RenbevanDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostWebUrl) -> {
                            WebUrlDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostBenefitGuide) -> {
                            BenefitGuideDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostWebView) -> {
                            WebViewDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostAuth) -> {
                            AuthDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostCart) -> {
                            CartDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostProfile) -> {
                            ProfileDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostSettings) -> {
                            SettingsDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostPoint) -> {
                            PointDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostOrderList) -> {
                            OrderListDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        // Either the main or the alias host string opens order detail.
                        getString(MessageStrings.hostOrderDetail), getString(MessageStrings.hostOrderDetailAlias) -> {
                            OrderDetailDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostLanlaVo) -> {
                            LanlaVoDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostMyPageCoupon) -> {
                            MyPageCouponDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostSpecial) -> {
                            SpecialDeepLinkHandler(this@DeepLinkLandingActivity, it).resolve()
                        }

                        getString(MessageStrings.hostHostDetail) -> {
                            HostDetailDeepLink(this@DeepLinkLandingActivity, it).resolve()
                        }

                        else -> LandingResult.NotHandled
                    }

                    // NotHandled opens the main screen before closing. Handled only closes this
                    // activity, leaving whatever the handler started. Because the subject is this
                    // enum, adding a constant to LandingResult requires a branch here.
                    when (result) {
                        LandingResult.NotHandled -> openMainAndFinish()
                        LandingResult.Handled -> finish()
                    }
                }

            } ?: run {
                // Reached when the VIEW intent's data is null.
                openMainAndFinish()
            }
        } else {
            openMainAndFinish()
        }
    }

    /**
     * Outcome of resolving one link. It decides whether the landing screen must fall back to the
     * main screen before it closes.
     */
    enum class LandingResult {
        NotHandled,
        Handled,
    }

    /**
     * Shared fallback for every unmatched or unusable link: it starts MainActivity and then closes
     * this landing activity.
     */
    private fun openMainAndFinish() {
        MainActivity.start(this)
        finish()
    }

}
