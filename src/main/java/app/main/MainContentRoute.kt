/*
 * Composes the home page and an ad bottom sheet for one navigation destination. Seventeen
 * callbacks and two view models pass straight to HomeNaviPage, with the scroll value read from
 * bannerState and itemsThirdBool derived from counter. The bottom sheet is driven by
 * popupViewModel. Its click and impression callbacks are handled here: clicks open the banner link
 * through UrlRouter using the stored Context, and ad banners are reported to the analytics
 * tracker.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import home.navi.HomeNaviPage
import analytics.AdPopupClickEvent
import analytics.AdPopupImpressionEvent
import app.tracking.trackAdPopupShow
import app.tracking.trackAdPopupShowAlt
import app.recent.RecentActivityViewModel
import app.reviewcount.ReviewCountViewModel
import mainpopup.MainPopupViewModel
import ui.sheets.AdBottomSheet
import ad.AdBottomSheetViewData
import app.navigation.UrlRouter
import app.codec.registry.SchemaRegistry

/**
 * context is kept for the lifetime of the instance and is only used to route banner links on
 * click.
 */
internal class MainContentRoute(
    private val reviewCountViewModel: ReviewCountViewModel,
    private val recentViewModel: RecentActivityViewModel,
    private val onFirst: (Any) -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val onFourth: () -> Unit,
    private val onFifth: (Any) -> Unit,
    private val onSixth: (ExpirationSearchInfo) -> Unit,
    private val onSeventh: () -> Unit,
    private val onEighth: (RecentBenefitData) -> Unit,
    private val onNinth: () -> Unit,
    private val onTenth: (HeroBanner, Any) -> Unit,
    private val onEleventh: (SevenPlusData) -> Unit,
    private val onTwelfth: (CheckInModal) -> Unit,
    private val onThirteenth: (BottomBannerItem) -> Unit,
    private val onFourteenth: (CheckInModal, Any) -> Unit,
    private val onFifteenth: (TopBannerItem) -> Unit,
    private val onSixteenth: (CouponFeedData) -> Unit,
    private val onSeventeenth: (CheckInModal) -> Unit,
    private val popupViewModel: MainPopupViewModel,
    private val context: Context,
    private val bannerState: MutableState<Float>,
    private val counter: MutableIntState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val doublePrimaryRecognized = readFloatState(bannerState)

        HomeNaviPage(
            itemsScrollable = doublePrimaryRecognized,
            onFirst = onFirst,
            onSecond = onSecond,
            onThird = onThird,
            onFourth = onFourth,
            onFifth = onFifth,
            onSixth = onSixth,
            onSeventh = onSeventh,
            onEighth = onEighth,
            onNinth = onNinth,
            onTenth = onTenth,
            onEleventh = onEleventh,
            onTwelfth = onTwelfth,
            onThirteenth = onThirteenth,
            onFourteenth = onFourteenth,
            onFifteenth = onFifteenth,
            onSixteenth = onSixteenth,
            onSeventeenth = onSeventeenth,
            reviewCountViewModel = reviewCountViewModel,
            recentViewModel = recentViewModel,
            itemsThirdBool = getCounterValue(counter)
        )

        // AdBottomSheet is emitted after HomeNaviPage in the same call, so both belong to this
        // destination's content; itemsFlow is passed as null and the sheet is given
        // popupViewModel.
        AdBottomSheet(
            itemsFlow = null,
            viewModel = popupViewModel,
            onClick = { banner, popupId, itemsCount ->
                onBannerClick(
                    context = context,
                    banner = banner,
                    popupId = popupId,
                    itemsCount = itemsCount
                )
            },
            onImpression = { banner, popupId, itemsCount ->
                onBannerView(
                    banner = banner,
                    popupId = popupId,
                    itemsCount = itemsCount
                )
            }
        )
    }

    // Opens the banner link; ad banners are also tracked as clicked.
    private fun onBannerClick(
        context: Context,
        banner: AdBottomSheetViewData.Banner,
        popupId: Long,
        itemsCount: Int
    ) {
        // Routing happens before the isAd check, so every clicked banner opens its link whether or
        // not it is an ad.
        UrlRouter.route(context, banner.link)
        if (banner.isAd) {
            // The tracker is looked up from SchemaRegistry on each tracked event rather than being
            // held in a field.
            val tracker = SchemaRegistry.analytics().tracker()
            // Clicks go through trackAdPopupShow with the click event's MAIN popup type. bannerId
            // is sent as type and the sheet's itemsCount as label, so a click in a three-item
            // sheet sends label 3.
            tracker.trackAdPopupShow(
                popupId = popupId,
                name = banner.name,
                type = banner.bannerId,
                label = itemsCount,
                command = AdPopupClickEvent.PopupType.MAIN
            )
        }
    }

    // Only ad banners are tracked as shown.
    private fun onBannerView(
        banner: AdBottomSheetViewData.Banner,
        popupId: Long,
        itemsCount: Int
    ) {
        // Non-ad banners produce no impression event, and impressions never trigger routing.
        if (banner.isAd) {
            val tracker = SchemaRegistry.analytics().tracker()
            // Impressions use trackAdPopupShowAlt with the impression event's MAIN type, mapping
            // popupId, name, type and label the same way as clicks.
            tracker.trackAdPopupShowAlt(
                popupId = popupId,
                name = banner.name,
                type = banner.bannerId,
                label = itemsCount,
                command = AdPopupImpressionEvent.PopupType.MAIN
            )
        }
    }
}
