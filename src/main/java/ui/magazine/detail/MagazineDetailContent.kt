/*
 * Renders the magazine detail screen from two view models: the detail view model, built through a
 * Hilt factory with magazineId, and the recent activity view model that feeds the bottom bar.
 * Every flow is collected as state, so each emission recomposes the screen. The error flows are
 * collected inside an effect and turned into a toast and a back navigation. Sharing works as a
 * small state machine: a tap sets a flag, and an effect keyed on the flag and the link opens the
 * link once it exists, with the spinner showing meanwhile. All navigation goes out through the
 * callbacks.
 */
package ui.magazine.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.magazine.detail.MagazineDetailViewModel
import app.recent.RecentActivityViewModel
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.fab.AnimatedMultiFab as RecentlyActivitiesBar
import image.NetworkImage
import kotlinx.coroutines.launch
import magazine.detail.views.MagazineDetailFooterView
import magazine.detail.views.MagazineDetailTalmeLiaView
import magazine.detail.views.MagazineDetailTitleView
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * One magazine: its image (tapping it opens the zoomable image), title block, text, the activities
 * and stays it features, and a footer with the area's other magazines. The area button of the
 * footer shows only when [showAreaButton]. An error shows its message and closes the screen.
 */
@Composable
fun MagazineDetailContent(
    modifier: Modifier = Modifier,
    magazineId: Long,
    showAreaButton: Boolean,
    viewModel: MagazineDetailViewModel =
        hiltViewModel<MagazineDetailViewModel, MagazineDetailViewModel.MagazineDetailViewModelFactory> { factory ->
            factory.create(magazineId)
        },
    recentActivityViewModel: RecentActivityViewModel = viewModel(),
    onBack: () -> Unit,
    onOpenZoomableImage: (String) -> Unit,
    onOpenShortUrl: (String) -> Unit,
    onOpenAreaMagazines: (Long) -> Unit,
    onOpenAreaMain: (Long) -> Unit,
    onOpenActivityDetail: (Long) -> Unit,
    onOpenAccommodationDetail: (Long) -> Unit,
    onOpenRecentlyActivities: () -> Unit,
    onOpenAuthMain: () -> Unit,
    onOpenLink: (String) -> Unit,
    onOpenToast: (String) -> Unit,
) {
    // collectAsState without an initial value only compiles for a StateFlow, so each of these
    // values starts from its flow's current value on the first composition.
    val loading by viewModel.loading.collectAsState()
    val detail by viewModel.detail.collectAsState()
    val relatedItems by viewModel.relatedItems.collectAsState()
    val shareable by viewModel.shareable.collectAsState()
    val shareLink by viewModel.shareLink.collectAsState()
    val recentlyActivities by recentActivityViewModel.activities.collectAsState()
    val hasManyRecentlyActivities by recentActivityViewModel.hasManyItems.collectAsState()

    // True from a share tap until the link is there and has been handed on.
    var isShareRequested by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once while the screen stays in composition, and both collectors are
    // cancelled when it leaves. launch returns at once, so emitInitialEvent runs after both
    // collectors have started and is not held up by their endless collects.
    LaunchedEffect(Unit) {
        launch { viewModel.errorMessage.collect { onOpenToast(it) } }
        // Any value on the error signal closes the screen, whatever the value holds.
        launch { viewModel.errorSignal.collect { onBack() } }
        recentActivityViewModel.emitInitialEvent()
    }

    // A tap before the link has loaded waits here until it comes.
    LaunchedEffect(shareLink, isShareRequested) {
        // Copying the delegated shareLink into a local lets the null check smart-cast it.
        val link = shareLink
        if (isShareRequested && link != null) {
            // The flag is cleared before the link is handed on, so when this change restarts the
            // effect it finds the flag false and does not open the link a second time. Example: a
            // tap while the link is null sets the flag and shows the spinner; when the link
            // arrives the effect restarts and opens it exactly once.
            isShareRequested = false
            onOpenShortUrl(link)
        }
    }

    // The loading slot shows the spinner both while the detail loads and while a share tap waits
    // for its link.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(onBack = onBack) {
                // When shareable is false the icon is left out, so no share request can start from
                // the toolbar.
                if (shareable) {
                    Icon(
                        painter = painterResource(DrawableResources.ic_share),
                        contentDescription = null,
                        modifier = Modifier
                            .roundedRippleClickable(shape = CircleShape) { isShareRequested = true }
                            .padding(6.dp),
                        tint = AppTheme.colors.icon,
                    )
                }
            }
        },
        bottomBar = {
            RecentlyActivitiesBar(
                bottomPadding = 44.dp,
                hasManyItems = hasManyRecentlyActivities,
                activities = recentlyActivities,
                onClickActivity = onOpenActivityDetail,
                onClickMore = onOpenRecentlyActivities,
            )
        },
        loading = { if (loading || (isShareRequested && shareLink == null)) SpinnerLoading() },
    ) {
        // Copying detail lets the null check smart-cast it. Until the view model emits a detail,
        // the body stays empty and only the loading slot can show.
        val magazine = detail
        if (magazine != null) {
            // The sections scroll together as one column with 20 dp between them, and 100 dp of
            // padding stays below the footer.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                // The image is square and full width. Its URL goes unchanged to the zoomable image
                // callback.
                NetworkImage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clickable { onOpenZoomableImage(magazine.image) },
                    url = magazine.image,
                )
                MagazineDetailTitleView(
                    title = magazine.title,
                    subTitle = magazine.subTitle,
                    regDate = magazine.regDate,
                    modDate = magazine.modDate,
                    writer = magazine.writer,
                )
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = magazine.contents,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyMedium,
                )
                // This view receives the whole magazine and routes its activity, accommodation and
                // more taps to the matching callbacks.
                MagazineDetailTalmeLiaView(
                    viewData = magazine,
                    onClickActivity = onOpenActivityDetail,
                    onClickAccommodation = onOpenAccommodationDetail,
                    onClickMore = onOpenLink,
                )
                // relatedItems comes from its own flow, so the footer can update with new related
                // magazines while the detail stays the same. showAreaButton is the only input here
                // that does not come from a view model.
                MagazineDetailFooterView(
                    buttonText = magazine.buttonText,
                    areaId = magazine.areaId,
                    areaName = magazine.areaName,
                    recentMagazines = relatedItems,
                    showFindMore = showAreaButton,
                    onClickMagazines = onOpenAreaMagazines,
                    onClickArea = onOpenAreaMain,
                )
            }
        }
    }
}
