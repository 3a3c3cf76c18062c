/*
 * Renders the full scrollable detail page for a combination activity as a fixed sequence of
 * section views in one column, all drawn from a single ActivityDetailViewData. Every user action
 * goes back to the caller: each callback parameter is handed straight to the sections that raise
 * it, and the only state kept here is the scroll position. Optional sections appear only when
 * their data is non-null. The order of the calls below is the on-screen order, so reordering them
 * reorders the page.
 */
package activity.detail.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import go.ActivityDetailHeaderView
import map.views.LocationView as drawLocationView
import app.activity.detail.ActivityDetailViewData
import activity.details.views2.ActivityDetailHostView
import activity.details.views2.CancellationAndRefundView
import activity.details.views2.FAQView
import activity.details.views2.HowToUseView
import activity.details.views2.ProductInformationView
import activity.details.views2.ProductIntroductionView
import activity.details.views2.RequiredConfirmationView
import activity.details.views2.JalvaNexView
import activity.details.views2.ObviZoView as showView
import app.typography.AppTheme

/**
 * bottomPadding is added to the end of the scrolling content, so the last section can scroll that
 * much further up. For example, with 56.dp the column ends 56.dp below the final FAQ section.
 */
@Composable
fun CombinationActivityDetailContentView(
    modifier: Modifier = Modifier,
    activityDetail: ActivityDetailViewData,
    bottomPadding: Dp,
    onRequestSignIn: () -> Unit,
    handleLink: (String) -> Unit,
    onClickMediaContent: (Int, List<String>) -> Unit,
    onDownloadCoupons: (List<String>) -> Unit,
    onClickArea: (Long) -> Unit,
    onClickCategory: (Long, Long?) -> Unit,
    onClickHostIntroduction: (Long) -> Unit,
    onShowImage: (String) -> Unit,
    onClickViewCourseDetails: (Long, Long, String) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (Long) -> Unit,
    onClickCustomerService: () -> Unit
) {
    // verticalScroll is applied before padding, so the bottom padding becomes part of the
    // scrollable content rather than shrinking the visible viewport.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header always renders, with showAutoTranslation fixed to true. The image-height,
        // ranking-tag and review-average callbacks get empty lambdas, so those events have no
        // effect on this screen.
        ActivityDetailHeaderView(
            modifier = Modifier.fillMaxWidth(),
            header = activityDetail.contents.header,
            showAutoTranslation = true,
            onRequestSignIn = onRequestSignIn,
            onChangeHeaderImageHeight = { },
            onClickContent = onClickMediaContent,
            onDownloadCoupons = onDownloadCoupons,
            onClickArea = onClickArea,
            onClickCategory = onClickCategory,
            onClickRankingTag = { },
            onClickReviewAvg = { },
            handleLink = handleLink
        )
        activityDetail.contents.requiredConfirmation?.let {
            RequiredConfirmationView(
                viewData = it
            )
        }
        // The host block needs both the display flag and a non-empty name. A host with
        // isDisplayHost true but an empty hostName is hidden.
        if (activityDetail.contents.isDisplayHost && activityDetail.contents.hostName.isNotEmpty()) {
            // These arguments are positional, so their order must match ActivityDetailHostView's
            // parameter order. The click lambda captures sellerId and passes it to
            // onClickHostIntroduction.
            ActivityDetailHostView(
                Modifier,
                activityDetail.contents.hostImg,
                activityDetail.contents.hostName,
                activityDetail.contents.hostBriefIntroduction,
                activityDetail.contents.hostDetailIntroduction,
                { onClickHostIntroduction(activityDetail.contents.sellerId) }
            )
        }
        activityDetail.contents.productIntroduction?.let {
            ProductIntroductionView(
                viewData = it,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }
        activityDetail.contents.jalvaNex?.let {
            JalvaNexView(
                viewData = it,
                onClickViewCourseDetails = onClickViewCourseDetails
            )
        }
        activityDetail.contents.productInformation?.let {
            ProductInformationView(
                viewData = it,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }
        activityDetail.contents.howToUse?.let {
            HowToUseView(
                viewData = it,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }

        // The 10.dp divider sits inside the let, so it appears only together with the location
        // view and never as a lone separator.
        activityDetail.contents.location?.let {
            Divider(
                thickness = 10.dp,
                color = AppTheme.semanticColors.surface.divider
            )
            drawLocationView(
                viewData = it,
                onClickCopyAddress = onClickCopyAddress,
                onClickLocationDetails = onClickLocationDetails
            )
        }
        // Receives both obviZo and faq together, unlike the sections above, which are
        // checked for null here.
        showView(
            obviZo = activityDetail.contents.obviZo,
            faq = activityDetail.contents.faq,
            onShowImage = onShowImage,
            handleLink = handleLink
        )

        activityDetail.contents.cancellationAndRefundPolicy?.let {
            CancellationAndRefundView(
                viewData = it,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }
        // Unlike the optional sections, FAQView is unconditional and always closes the page. It
        // takes the activity id and name rather than a section view-data object.
        FAQView(
            modifier = Modifier.fillMaxWidth(),
            activityId = activityDetail.activityId,
            goodsName = activityDetail.name,
            onClickCustomerService = onClickCustomerService
        )
    }
}
