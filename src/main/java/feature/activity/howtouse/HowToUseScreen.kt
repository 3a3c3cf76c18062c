/*
 * Renders the how-to-use page for one activity. It obtains an ActivityGoodsViewModel through
 * Hilt's assisted factory keyed by activityId and collects its state flow. Depending on that
 * state, it shows a spinner, the detail content, or closes the screen. Every navigation or side
 * effect (finishing, links, media, images, addresses, locations) is forwarded to caller-supplied
 * callbacks, and the screen keeps no state of its own beyond the collected uiState.
 */
package feature.activity.howtouse

import activity2.ActivityGoodsViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.res.StringIds
import app.res2.StringResources
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import howtouse.HowToUseContentView as HowToUseContent
import androidx.activity.compose.BackHandler

@Composable
fun HowToUseScreen(
    activityId: Long,
    modifier: Modifier = Modifier,
    viewModel: ActivityGoodsViewModel =
        hiltViewModel<ActivityGoodsViewModel, ActivityGoodsViewModel.ActivityGoodsViewModelFactory> { viewModelFactory -> viewModelFactory.create(activityId) },
    onFinish: () -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickMediaContent: (Int, List<String>) -> Unit,
    onClickLocationDetails: (Long) -> Unit,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) {
    val uiState by viewModel.state.collectAsState()

    // System back is routed through onFinish, so it behaves the same as the toolbar's back arrow
    // instead of using default back handling.
    BackHandler {
        onFinish()
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringIds.howToUseTitle),
                onBackClick = onFinish,
            )
        },
    ) {
        // Copying uiState into a local val lets the Success branch smart-cast and read viewData.
        when (val state = uiState) {
            ActivityGoodsViewModel.GoodsUiState.Error -> {
                // Keyed on Unit, onFinish fires once when the Error branch enters composition, not
                // on every recomposition.
                LaunchedEffect(Unit) {
                    onFinish()
                }
            }

            ActivityGoodsViewModel.GoodsUiState.Loading -> {
                SpinnerLoading()
            }

            is ActivityGoodsViewModel.GoodsUiState.Success -> {
                HowToUseContent(
                    howToUseDetail = state.viewData,
                    handleLink = handleLink,
                    onClickMediaContent = onClickMediaContent,
                    onShowImage = onShowImage,
                    onClickCopyAddress = onClickCopyAddress,
                    onClickLocationDetails = onClickLocationDetails,
                )
            }
        }
    }
}
