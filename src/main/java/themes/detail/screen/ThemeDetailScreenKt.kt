/*
 * Builds the theme detail screen by collecting state from three view models and passing it to the
 * scrolling contents and a recent-activities bottom bar. A share tap only sets a pending flag;
 * when a share url is also present, an effect clears the flag, hands the url to onClickShare and
 * logs the share. Until that url arrives, the contents show the loading state. Error events show a
 * toast and then close the screen, and the review count reloads each time the screen resumes.
 */
package themes.detail.screen

import analytics.ShareButtonClickEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.LoggerFactory
import app.analytics.events.logContentView
import app.recent.RecentActivityViewModel
import app.ui.fab.AnimatedMultiFab as RecentlyActivitiesBar
import app.reviewcount.ReviewCountViewModel
import app.ui.collapse.LayoutScaffold
import app.ui.utils.BindLifecycle
import kotlinx.coroutines.launch
import theme.ThemeDetailViewModel
import themes.detail.ThemeDetailContents

@Composable
internal fun ThemeDetailScreen(
    modifier: Modifier = Modifier,
    themeId: Long,
    reviewCountViewModel: ReviewCountViewModel = viewModel(),
    themeDetailViewModel: ThemeDetailViewModel =
        hiltViewModel<ThemeDetailViewModel, ThemeDetailViewModel.Factory> { factory ->
            factory.create(themeId)
        },
    recentActivityViewModel: RecentActivityViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickCart: () -> Unit,
    handleToastMessage: (String) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickAccommodation: (Long) -> Unit,
    handleLink: (String) -> Unit,
    onClickShare: (String) -> Unit,
    onClickArea: (Long) -> Unit,
    onClickRecentlyActivities: () -> Unit,
) {
    val count by reviewCountViewModel.count.collectAsState()
    val isLoading by themeDetailViewModel.loadingState.collectAsState()
    val title by themeDetailViewModel.title.collectAsState()
    val contents by themeDetailViewModel.contents.collectAsState()
    val areaId by themeDetailViewModel.areaId.collectAsState()
    val shareUrl by themeDetailViewModel.shareUrl.collectAsState()

    // Marks a pending share request. The share callback given to the contents sets it, and the
    // share effect below clears it once the url has been handed off.
    var isAnimation by remember { mutableStateOf(false) }

    // Shows the loading state while a requested share url has not arrived yet
    val isShared by remember(shareUrl, isAnimation) { mutableStateOf(shareUrl == null && isAnimation) }

    val recentlyActivities by recentActivityViewModel.activities.collectAsState()
    val isMoreThan by recentActivityViewModel.hasManyItems.collectAsState()

    // Both collectors share one effect keyed on Unit, so they start once when the screen enters
    // composition and are cancelled when it leaves.
    LaunchedEffect(Unit) {
        launch {
            themeDetailViewModel.themeSelectedEvents.collect { (id, name) ->
                LoggerFactory.theme().content().log(id, name)
            }
        }
        launch {
            themeDetailViewModel.errorEvents.collect { message ->
                handleToastMessage(message)
                // Any error ends the screen right after its message is shown.
                onFinish()
            }
        }
    }

    BindLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // Runs on every resume, not just the first, so the count is fetched again whenever the
            // user returns to this screen.
            reviewCountViewModel.loadCount()
        }
    }

    LaunchedEffect(Unit) {
        recentActivityViewModel.emitInitialEvent()
    }

    // Keyed on both values so it reruns whichever arrives last. For example, a tap before the url
    // loads sets the flag with a null url and does nothing; when the url emits, the effect reruns
    // and shares. Clearing the flag first keeps a later rerun from sharing twice.
    LaunchedEffect(shareUrl, isAnimation) {
        shareUrl?.let { url ->
            if (isAnimation) {
                isAnimation = false
                onClickShare(url)
                LoggerFactory.theme().share().logContentView(
                    contentType = ShareButtonClickEvent.ThemeSelectedContentType.THEMES,
                    contentId = themeId.toString(),
                    destination = title,
                )
            }
        }
    }

    LayoutScaffold(
        bottomBar = {
            RecentlyActivitiesBar(
                bottomPadding = 44.dp,
                hasManyItems = isMoreThan,
                activities = recentlyActivities,
                onClickActivity = { id ->
                    onClickActivity(id)
                    val name = recentActivityViewModel.getActivityName(id)
                    LoggerFactory.recentActivity().log(id, name)
                },
                onClickMore = {
                    onClickRecentlyActivities()
                    LoggerFactory.recentActivity().log(0L, "")
                },
            )
        },
    ) {
        // Arguments are positional, so their order must match the parameter list of
        // ThemeDetailContents. The area callback does nothing while areaId is still null.
        ThemeDetailContents(
            modifier,
            count,
            areaId,
            isLoading || isShared,
            contents,
            onFinish,
            { isAnimation = true },
            onClickCart,
            { areaId?.let { onClickArea(it) } },
            handleLink,
            onClickAccommodation,
            onClickActivity,
        )
    }
}
