package feature.activity.howtouse

import activity2.ActivityGoodsViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.res.StringIds
import app.res2.StringResources
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import feature.activity.howtouse.content.HowToUseContent
import androidx.activity.compose.BackHandler

@Composable
fun HowToUseScreen(
    activityId: Long,
    modifier: Modifier = Modifier,
    viewModel: ActivityGoodsViewModel =
        hiltViewModel<ActivityGoodsViewModel, ActivityGoodsViewModel.ActivityGoodsViewModelFactory> { viewModelFactory -> viewModelFactory.create(activityId) },
    onFinish: () -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickMediaContent: (String, Int) -> Unit,
    onClickLocationDetails: (Long) -> Unit,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) {
    val uiState by viewModel.getState().collectAsState()

    // System back uses the same onFinish as the toolbar arrow, so both exits behave alike.
    BackHandler {
        onFinish()
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = StringResources.get(StringIds.howToUseTitle),
                onBackClick = onFinish,
            )
        },
    ) {
        // uiState is a delegated property, so it is copied into a local val; that lets the when
        // branches smart-cast to SuccessState and read viewData.
        when (val state = uiState) {
            ActivityGoodsViewModel.GoodsUiState.ErrorState -> {
                // An error state never shows content here; it closes the screen through the same
                // callback as back.
                onFinish()
            }

            ActivityGoodsViewModel.GoodsUiState.LoadingState -> {
                SpinnerLoading()
            }

            is ActivityGoodsViewModel.GoodsUiState.SuccessState -> {
                HowToUseContent(
                    viewData = state.viewData,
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
