/*
 * Builds the scrollable body of an activity detail screen as one vertically scrolling Column of
 * optional sections. It also reports where each titled section sits so that tabs can be placed
 * over it. Each present section reports its y offset through setViewPosition with a fixed index
 * from 0 to 8. The review section also stores its raw root y in reviewPosition, which feeds
 * rememberRunReviewAnimation; that result comes back as the review view's isWriter flag. Most
 * child callbacks are adapted here, which means arguments are reordered, converted to strings, or
 * resolved from an index into a banner list, before they reach the caller's handlers.
 */
package activity.details.views

import go.ActivityDetailHeaderView
import activity.details.views2.ActivityDetailHostView
import activity.details.views2.ActivityReviewInfoView
import activity.details.views2.ObviZoView
import activity.details.views2.CancellationAndRefundView
import activity.details.views2.FAQView
import activity.details.views2.HowToUseView
import activity.details.views2.MultiRankView
import activity.details.views2.ProductInformationView
import activity.details.views2.ProductIntroductionView
import activity.details.views2.RequiredConfirmationView
import activity.details.views2.JalvaNexView
import activitydetail.areacard.ActivityDetailAreaCardView
import model.AreaCard
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailCyviZo
import app.activity.detail.ActivityDetailActivities as ActivityDetailMultiRank
import app.activity.detail.ActivityDetailTab
import app.activity.detail.ActivityDetailViewData
import app.activity.detail.AreaInfo
import app.res.StringIds
import app.typography.AppTheme
import app.banner.model.BannerImageItem as Banner
import banner.BannerList
import map.views.LocationView as drawLocationView
import ui.cyvizo.ActivityDetailCyviZoView as showAreaCyviZo

/**
 * Renders the sections in a fixed order: header, required confirmation, host, reviews,
 * introduction, jalvaNex, information, how to use, location, obviZo with FAQ, cancellation policy,
 * FAQ footer, area card, fixed banners, cyviZo, multi ranks and a trailing spacer. A section whose
 * data is null, or whose list is empty, is skipped entirely. Its tab index is then never reported,
 * so the receiver of setViewPosition must cope with gaps in the indexes.
 */
@Composable
fun ActivityDetailContentView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    viewOffset: Int,
    bottomInset: Dp,
    viewData: ActivityDetailViewData,
    areaInfo: AreaInfo?,
    fixedBanners: List<Banner>,
    contentsBanners: List<Banner>,
    cyviZo: ActivityDetailCyviZo?,
    multiRanks: List<ActivityDetailMultiRank>,
    setViewPosition: (Int, ActivityDetailTab) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMediaContent: (List<String>, Int) -> Unit,
    handleLink: (String) -> Unit,
    onChangeHeaderImageHeight: (Int) -> Unit,
    onDownloadCoupons: (String) -> Unit,
    onClickArea: (String) -> Unit,
    onClickCategory: (String, String) -> Unit,
    onClickRankingTag: (String) -> Unit,
    onClickReviewAvg: () -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (Int) -> Unit,
    onClickReport: (Int) -> Unit,
    onClickBlock: (Int) -> Unit,
    onClickReviewImage: (Int, Int) -> Unit,
    onClickReviewLike: (Int, Int?) -> Unit,
    onClickReviewMore: (Int) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (Long) -> Unit,
    onClickViewCourseDetails: (Long, Long, String) -> Unit,
    onClickCustomerService: () -> Unit,
    onClickHostIntroduction: (Long) -> Unit,
    onClickAreaCategory: (String) -> Unit,
    onClickHotPlace: (String, String) -> Unit,
    onClickActivity: (String) -> Unit,
    onShowImage: (String) -> Unit,
    sendEventClickFixedBanner: (Banner, Int, ActivityDetailViewData) -> Unit,
    sendEventClickContentsBanner: (Banner, Int, ActivityDetailViewData) -> Unit
) {
    // Y position of the review section in the root, once it has been laid out
    var reviewPosition by remember { mutableStateOf<Int?>(null) }
    // Recomputed on each recomposition. Because reviewPosition is state, the first layout of the
    // review section triggers a recomposition, and the target scroll value is then derived from
    // that measurement.
    val runReviewAnimation by rememberRunReviewAnimation(
        scrollState = scrollState,
        measuredHeight = reviewPosition,
        bottomInset = bottomInset
    )
    // The bottom padding is applied after verticalScroll, so it shrinks the viewport rather than
    // adding scrollable space. This is the same inset that rememberRunReviewAnimation subtracts
    // from the screen height.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .padding(bottom = bottomInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Held in a local so every section reads the same snapshot. A few lambdas still read
        // viewData.contents directly when they run.
        val contents = viewData.contents
        // The adapters here reorder onClickContent's arguments to (contents, index) and split a
        // coupon batch into one onDownloadCoupons call per code. They also stringify area and
        // category ids, turning a null category into an empty string. onClickTag treats its index
        // as a position in contentsBanners, so the header must only pass indexes that exist in
        // that list.
        ActivityDetailHeaderView(
            modifier = Modifier.fillMaxWidth(),
            header = contents.header,
            benefitInfos = contentsBanners,
            showAutoTranslation = false,
            onRequestSignIn = onRequestSignIn,
            onChangeHeaderImageHeight = onChangeHeaderImageHeight,
            onClickContent = { index, contents -> onClickMediaContent(contents, index) },
            onDownloadCoupons = { couponCodes -> couponCodes.forEach(onDownloadCoupons) },
            onClickArea = { areaId -> onClickArea(areaId.toString()) },
            onClickCategory = { areaId, categoryId -> onClickCategory(areaId.toString(), categoryId?.toString().orEmpty()) },
            onClickRankingTag = onClickRankingTag,
            onClickReviewAvg = onClickReviewAvg,
            handleLink = handleLink,
            onClickTag = { index ->
                sendEventClickContentsBanner(contentsBanners[index], index, viewData)
            }
        )
        // Each section below uses the same pattern. onGloballyPositioned fires after every layout
        // or position change, including each scroll step. setViewPosition is therefore called
        // repeatedly with the current root y minus viewOffset. For example, a section at root y
        // 1200 with viewOffset 200 reports position 1000.
        contents.requiredConfirmation?.let { confirmation ->
            RequiredConfirmationView(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        setViewPosition(
                            0,
                            ActivityDetailTab(
                                label = confirmation.title,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    },
                viewData = confirmation
            )
        }
        // The host block is skipped both when hosting is disabled and when the name is empty. The
        // click forwards the seller id rather than any host field.
        if (contents.isDisplayHost && contents.hostName.isNotEmpty()) {
            activity.details.views2.ActivityDetailHostView(
                hostImage = contents.hostImg,
                hostName = contents.hostName,
                hostBriefIntroduction = contents.hostBriefIntroduction,
                hostDetailIntroduction = contents.hostDetailIntroduction,
                onClickHostIntroduction = { onClickHostIntroduction(viewData.contents.sellerId) },
            )
        }
        // Tab index 1 is also the only section that records the unadjusted root y, which is what
        // the animation threshold is based on.
        contents.reviews?.let { reviewSummary ->
            ActivityReviewInfoView(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        // The label appends the review count. reviewTotalCount is read through viewData
                        // again, so it is interpolated as written even if absent.
                        setViewPosition(
                            1,
                            ActivityDetailTab(
                                label = "${reviewSummary.title} (${viewData.contents.reviews?.reviewTotalCount})",
                                position = position.y.toInt() - viewOffset
                            )
                        )
                        // Stored without subtracting viewOffset. rememberRunReviewAnimation
                        // compares it against screen height, which is measured in root
                        // coordinates.
                        reviewPosition = position.y.toInt()
                    },
                viewData = reviewSummary,
                isWriter = runReviewAnimation,
                onRequestSignIn = onRequestSignIn,
                onClickReviewMore = { onClickReviewMore(0) },
                onClickSeeImageList = onClickSeeReviewImageList,
                onClickReviewPhoto = { review -> onClickReviewPhoto(reviewSummary.reviewsSummary.reviewsImages.indexOfFirst { it.review == review }) },
                onClickReport = { onClickReport(0) },
                onClickBlock = { onClickBlock(0) },
                onClickImage = { _, imageIndex -> onClickReviewImage(0, imageIndex) },
                onClickLike = { _, isLiked -> onClickReviewLike(0, if (isLiked) 1 else 0) }
            )
        }
        // Tab index 2. It uses the same offset calculation as the sections above.
        contents.productIntroduction?.let { introduction ->
            ProductIntroductionView(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        setViewPosition(
                            2,
                            ActivityDetailTab(
                                label = introduction.title,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    },
                viewData = introduction,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }
        // Tab index 3. Course detail clicks are forwarded as they are, with their three arguments.
        contents.jalvaNex?.let { jalvaNex ->
            JalvaNexView(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        setViewPosition(
                            3,
                            ActivityDetailTab(
                                label = jalvaNex.title,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    },
                viewData = jalvaNex,
                onClickViewCourseDetails = onClickViewCourseDetails,
            )
        }

        // Tab index 4.
        contents.productInformation?.let { information ->
            ProductInformationView(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        setViewPosition(
                            4,
                            ActivityDetailTab(
                                label = information.title,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    },
                viewData = information,
                onShowImage = onShowImage,
                handleLink = handleLink,
            )
        }
        // Tab index 5.
        contents.howToUse?.let { howToUse ->
            HowToUseView(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        setViewPosition(
                            5,
                            ActivityDetailTab(
                                label = howToUse.title,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    },
                viewData = howToUse,
                onShowImage = onShowImage,
                handleLink = handleLink,
            )
        }
        // Resolved here because stringResource is composable. It cannot be called inside the
        // onGloballyPositioned lambda, which runs outside composition.
        val locationTitle = stringResource(StringIds.locationTitle)
        // Tab index 6. The position is measured on the wrapping Column, so the reported y includes
        // the 10dp divider above the location view.
        contents.location?.let { location ->
            Column(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        setViewPosition(
                            6,
                            ActivityDetailTab(
                                label = locationTitle,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    }
            ) {
                Divider(
                    thickness = 10.dp,
                    color = AppTheme.semanticColors.divider,
                )
                drawLocationView(
                    viewData = location,
                    onClickCopyAddress = onClickCopyAddress,
                    onClickLocationDetails = onClickLocationDetails
                )
            }
        }
        // Captured once per composition, so the positioning lambda and the view always see the
        // same value.
        val obviZo = contents.obviZo
        // Always composed because it also renders the FAQ. The tab at index 7 is reported only
        // when obviZo is present.
        ObviZoView(
            modifier = Modifier
                .onGloballyPositioned {
                    if (obviZo != null) {
                        val position = it.positionInRoot()
                        setViewPosition(
                            7,
                            ActivityDetailTab(
                                label = obviZo.title,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    }
                },
            obviZo = obviZo,
            faq = contents.faq,
            onShowImage = onShowImage,
            handleLink = handleLink
        )
        // Tab index 8, the last reported section. Anything below it has no tab.
        contents.cancellationAndRefundPolicy?.let { policy ->
            CancellationAndRefundView(
                modifier = Modifier
                    .onGloballyPositioned {
                        val position = it.positionInRoot()
                        setViewPosition(
                            8,
                            ActivityDetailTab(
                                label = policy.title,
                                position = position.y.toInt() - viewOffset
                            )
                        )
                    },
                viewData = policy,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }
        // Always shown regardless of the data, and built from viewData's id and name instead of
        // contents.
        FAQView(
            modifier = Modifier.fillMaxWidth(),
            activityId = viewData.activityId,
            goodsName = viewData.name,
            onClickCustomerService = onClickCustomerService
        )
        // Each optional block from here down draws its own 10dp divider, so a divider appears only
        // when its block has content.
        areaInfo?.let {
            Divider(
                thickness = 10.dp,
                color = AppTheme.semanticColors.divider,
            )
            ActivityDetailAreaCardView(
                areaCard = AreaCard.from(it),
                onClickActivity = onClickActivity,
                onClickAreaCategory = onClickAreaCategory,
            )
        }
        if (fixedBanners.isNotEmpty()) {
            Divider(
                thickness = 10.dp,
                color = AppTheme.semanticColors.divider,
            )
            // sendEventClick resolves the index against fixedBanners, while the click itself goes
            // straight to handleLink.
            BannerList(
                banners = fixedBanners,
                spacing = 8.dp,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 30.dp),
                onClick = handleLink,
                sendEventClick = { index ->
                    sendEventClickFixedBanner(fixedBanners[index], index, viewData)
                },
            )
        }
        cyviZo?.let {
            Divider(
                thickness = 10.dp,
                color = AppTheme.semanticColors.divider,
            )
            showAreaCyviZo(
                areaCyviZo = it,
                onClickHotPlace = onClickHotPlace,
            )
        }
        // Unlike the blocks above it, this one has no divider and is shown only for a non-empty
        // list.
        if (multiRanks.isNotEmpty()) {
            MultiRankView(
                modifier = Modifier.fillMaxWidth(),
                viewData = multiRanks,
                onClickGoods = onClickActivity
            )
        }
        // Sits inside the bottom padding, so the end of the content clears the inset by a further
        // 50dp.
        Spacer(modifier = Modifier.height(50.dp))
    }
}

/**
 * Becomes true once the scroll position reaches the point where the review section
 * enters the visible area above [bottomInset], and stays true afterwards.
 */
@Composable
fun rememberRunReviewAnimation(
    scrollState: ScrollState,
    measuredHeight: Int?,
    bottomInset: Dp
): MutableState<Boolean> {
    // The screen height comes from the configuration in dp and is converted to pixels. It is the
    // whole screen, not this view's bounds. For example, 800dp at density 2.5 gives 2000px.
    val density = LocalDensity.current
    val screenHeightPx = with(density) {
        LocalConfiguration.current.screenHeightDp.dp.toPx().toInt()
    }
    // Keyed only on measuredHeight, so the scroll value, screen height and inset are captured when
    // a new measurement arrives. Later changes to the inset alone do not update the target. Adding
    // the scroll value at capture time turns the root y into a scroll-independent offset.
    // Subtracting the visible height then gives the scroll value at which the section's top
    // reaches the bottom edge. For example, y 2500 at scroll 300, with a 140px inset on a 2000px
    // screen, gives 2800 - 1860 = 940.
    val targetHeightPx by remember(measuredHeight) {
        val visibleHeightPx = screenHeightPx - with(density) { bottomInset.toPx().toInt() }
        // A null measurement becomes Int.MAX_VALUE, so the comparison below only holds if the
        // scroll value itself reaches Int.MAX_VALUE.
        mutableIntStateOf(measuredHeight?.plus(scrollState.value)?.minus(visibleHeightPx) ?: Int.MAX_VALUE)
    }
    // Reads scrollState.value through derivedStateOf, so it can serve as a LaunchedEffect key that
    // changes whenever the scroll position changes.
    val scrollPosition by remember { derivedStateOf { scrollState.value } }
    // A latch: the effect below only ever sets it from false to true, and nothing here resets it.
    var isRunning by remember { mutableStateOf(false) }
    // A fresh MutableState is created whenever isRunning changes. It starts with the new value, so
    // a value the caller writes into the returned state is replaced on the next change.
    val runAnimation = remember(isRunning) { mutableStateOf(isRunning) }
    // Relaunched on each change of target, scroll or latch. Once the latch is set, later launches
    // do nothing. With the example target of 940, scrolling to 940 or beyond flips it.
    LaunchedEffect(targetHeightPx, scrollPosition, isRunning) {
        if (!isRunning) {
            // Written from the effect, so the returned state turns true only on the recomposition
            // after the threshold is crossed.
            isRunning = targetHeightPx <= scrollPosition
        }
    }
    // Returned as MutableState so the caller can read it through a property delegate.
    return runAnimation
}
