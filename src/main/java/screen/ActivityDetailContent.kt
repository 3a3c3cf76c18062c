/*
 * Shows one goods detail screen. The view model's detail, review and pay promotion flows are
 * collected as state, combined into one view data object, and drawn inside LayoutScaffold with a
 * toolbar, a reserve button and the scrolling content. Until the detail loads, the toolbar gets a
 * null title and neither the button nor the content is drawn. Each interaction in the content
 * becomes a host callback, often after a string id is parsed to a number.
 */
package screen

import activity.details.views.ActivityDetailContentView
import activity.mapper.mapWithComments
import kr.co.belrato.waug.auth.AuthManager
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.ActivityDetailViewModel
import app.activity.detail.ActivityDetailHeaderViewData.RankingTag
import app.res.StringIds
import app.ui.collapse.LayoutScaffold
import app.ui.components.BottomButtonLayout
import kr.co.belrato.core.model.outLink.OutLinkData
import kr.co.belrato.core.model.response.ErrorResponseDTO
import review.data.PhotoReviewViewData
import toolbar.ToolbarView

/**
 * Connects [ActivityDetailViewModel] to [ActivityDetailContentView]: the goods detail it loads is
 * mapped to the content's view data, and every click is handed to the host through the callbacks.
 * Detail errors go to [handleError] with their error body; other errors are shown as a toast.
 */
@Composable
fun ActivityDetailContent(
    modifier: Modifier = Modifier,
    activityId: Long,
    outLinkData: OutLinkData?,
    viewModel: ActivityDetailViewModel = hiltViewModel<ActivityDetailViewModel, ActivityDetailViewModel.Factory> { factory ->
        factory.create(activityId)
    },
    showMessage: () -> Unit,
    finishHost: () -> Unit,
    showAuth: () -> Unit,
    showUrl: (String) -> Unit,
    showSearch: () -> Unit,
    showCart: () -> Unit,
    showMediaList: (Int, List<String>) -> Unit,
    openCouponDownload: (Long, String, String) -> Unit,
    openArea: (Long) -> Unit,
    openSybeRel: (Long, Long?) -> Unit,
    openRanking: (RankingTag) -> Unit,
    openPhotoReviews: () -> Unit,
    openPhotoReviewDetail: (PhotoReviewViewData) -> Unit,
    openImages: (List<String>, Int) -> Unit,
    openReviews: (ActivityResultLauncher<Intent>, Long) -> Unit,
    openMap: (Long) -> Unit,
    showToast: (String) -> Unit,
    openAreaCyviZo: (Long, Long) -> Unit,
    openTourDetail: (ActivityResultLauncher<Intent>, Long, Long, String) -> Unit,
    openFaq: () -> Unit,
    openReserve: (Long) -> Unit,
    openHostDetail: (Long) -> Unit,
    openAreaAllSpot: (Long) -> Unit,
    copyToClipboard: (String) -> Unit,
    showImageZoom: (String) -> Unit,
    share: (String) -> Unit,
    handleError: (ErrorResponseDTO<*>) -> Unit,
    openDetail: (Long) -> Unit,
) {
    // Read from the composition so the mapping can resolve resources and the sign-in state.
    val context = LocalContext.current
    val density = LocalDensity.current
    // Remembered here, outside the content view, so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    // Each of these is read as Compose state, so a new emission recomposes and, through the
    // remember keys below, remaps the view data.
    val activityDetail by viewModel.activityDetail.collectAsState()
    val commentsDetail by viewModel.commentsDetail.collectAsState()
    val payPromotions by viewModel.payPromotions.collectAsState()
    // The full mapping with the goods' reviews and pay promotions: reserving is enabled for a signed-in member
    // while the goods is not opening soon.
    val viewData = remember(activityDetail, commentsDetail, payPromotions) {
        // This is null until activityDetail arrives, which keeps the bottom bar and the content
        // out. The sign-in state is read only when one of the three keys changes, so signing in by
        // itself does not remap.
        activityDetail?.mapWithComments(context, payPromotions, commentsDetail, !AuthManager.isSignedOut(context))
    }
    // Filled by onApplyInsets and given to the content as bottomInset. For example, an inset of
    // 126 px at density 3 becomes 42 dp.
    var bottomButtonHeight by remember { mutableStateOf(0.dp) }
    // Set by the content through onChangeHeaderImageHeight and passed back to it as viewOffset. It
    // is 0 until the content first reports a height.
    var headerImageHeight by remember { mutableIntStateOf(0) }
    // The reviews and tour screens hand nothing back that this screen shows, so their results
    // are only received.
    val resultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    // The two flows are collected in separate effects because collect suspends while its flow is
    // active, so a second collect written after the first would not start. Keyed on viewModel,
    // each collection starts once and restarts only for a new view model instance.
    LaunchedEffect(viewModel) {
        viewModel.messageEvent.collect { result -> handleError(result.error) }
    }
    LaunchedEffect(viewModel) {
        viewModel.errorEvent.collect { message -> showToast(message) }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(title = viewData?.name, onBack = finishHost)
        },
        bottomBar = {
            if (viewData != null) {
                // A tap passes the mapped activityId to openReserve, and enabled follows
                // enableReservation.
                BottomButtonLayout(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    text = stringResource(StringIds.bottomButtonText),
                    enabled = viewData.enableReservation,
                    onApplyInsets = { bottomButtonHeight = with(density) { it.toDp() } },
                    onClickButton = { openReserve(viewData.activityId) },
                )
            }
        },
    ) {
        // Draws nothing while loading, and gives the rest of the block non-null data.
        val data = viewData ?: return@LayoutScaffold
        // This may be null. Each review callback below goes through safe calls, so a missing
        // summary, review or image list, or an index out of range, makes the tap do nothing.
        val reviews = data.contents.reviews
        // Banners, area info, sights and ranks are passed empty or null, so those sections get
        // nothing from here. Area and activity ids arrive as strings, and toLongOrNull drops a
        // non-numeric id such as "abc", so that tap does nothing. A non-numeric categoryId still
        // calls openSybeRel, with a null category. Report, block and like all call showMessage.
        // The average rating and the more button both open the reviews with the same launcher. A
        // ranking tag with no matching categoryName does nothing.
        ActivityDetailContentView(
            scrollState = scrollState,
            viewOffset = headerImageHeight,
            bottomInset = bottomButtonHeight,
            viewData = data,
            areaInfo = null,
            fixedBanners = emptyList(),
            contentsBanners = emptyList(),
            cyviZo = null,
            multiRanks = emptyList(),
            setViewPosition = { _, _ -> },
            onRequestSignIn = showAuth,
            onClickMediaContent = { contents, position -> showMediaList(position, contents) },
            handleLink = showUrl,
            onChangeHeaderImageHeight = { headerImageHeight = it },
            onDownloadCoupons = { couponCode -> openCouponDownload(data.activityId, data.name, couponCode) },
            onClickArea = { areaId -> areaId.toLongOrNull()?.let(openArea) },
            onClickCategory = { areaId, categoryId ->
                areaId.toLongOrNull()?.let { openSybeRel(it, categoryId.toLongOrNull()) }
            },
            onClickRankingTag = { categoryName ->
                data.contents.header.activityInfo.rankingTags
                    .filterIsInstance<RankingTag>()
                    .firstOrNull { it.categoryName == categoryName }
                    ?.let(openRanking)
            },
            onClickReviewAvg = { openReviews(resultLauncher, data.activityId) },
            onClickSeeReviewImageList = openPhotoReviews,
            onClickReviewPhoto = { index ->
                reviews?.reviewsSummary?.reviewsImages?.getOrNull(index)?.let(openPhotoReviewDetail)
            },
            onClickReport = { showMessage() },
            onClickBlock = { showMessage() },
            onClickReviewImage = { _, imageIndex ->
                reviews?.review?.reviewContent?.images?.let { openImages(it, imageIndex) }
            },
            onClickReviewLike = { _, _ -> showMessage() },
            onClickReviewMore = { openReviews(resultLauncher, data.activityId) },
            onClickCopyAddress = copyToClipboard,
            onClickLocationDetails = { openMap(data.activityId) },
            onClickViewCourseDetails = { _, tourId, title ->
                openTourDetail(resultLauncher, data.activityId, tourId, title)
            },
            onClickCustomerService = openFaq,
            onClickHostIntroduction = { openHostDetail(data.contents.sellerId) },
            onClickAreaCategory = { areaId -> areaId.toLongOrNull()?.let(openAreaAllSpot) },
            onClickHotPlace = { areaId, sightId -> areaId.toLongOrNull()?.let { openAreaCyviZo(it, sightId.toLong()) } },
            onClickActivity = { id -> id.toLongOrNull()?.let(openDetail) },
            onShowImage = showImageZoom,
            sendEventClickFixedBanner = { _, _, _ -> },
            sendEventClickContentsBanner = { _, _, _ -> },
        )
    }
}
