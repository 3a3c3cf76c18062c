/*
 * Shows a ranking-goods modal with a loading spinner above the page. The view model is built from
 * `parameter` through its Hilt assisted factory. Its loading and best-seller flows are collected
 * as Compose state and drawn inside one full-width box. Clicks on a product pass only that
 * product's id to `onClickActivity`, while view-all and dismiss go straight to the caller.
 */
package ranking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.bestseller.view.ActivityBestSellerViewData
import app.details.rankingmodal.ModalByRankingGoods
import app.ranking.RankingGoodsParameter
import ui.loading.SpinnerLoading

@Composable
fun RankingGoodsScreen(
    modifier: Modifier = Modifier,
    parameter: RankingGoodsParameter,
    viewModel: RankingGoodsViewModel = hiltViewModel<RankingGoodsViewModel, RankingGoodsViewModel.Factory> { factory ->
        factory.create(parameter)
    },
    onClickActivity: (Long) -> Unit,
    onClickCategory: (Long, Long) -> Unit,
    onDismiss: () -> Unit
) {

    // Collecting as state makes the composable recompose whenever either flow emits a new value.
    val isLoadingState = viewModel.getIsLoadingState().collectAsState()
    val bestSellerState = viewModel.getBestSellerState().collectAsState()

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The spinner and the modal are checked separately, so both can show at once, with the
        // modal drawn above the spinner in the Box.
        if (isLoading(isLoadingState)) {
            SpinnerLoading()
        }

        val bestSeller = getBestSeller(bestSellerState)
        if (bestSeller != null) {
            ModalByRankingGoods(
                viewData = bestSeller,
                parameter = parameter,
                onClickProduct = { onClickActivity(it.id) },
                onClickViewAll = onClickCategory,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Reading `value` here, called during composition, ties recomposition to changes in this state.
 */
fun isLoading(
    isLoadingState: State<Boolean>
) = isLoadingState.value

/**
 * Returns null until the view model has mapped a successful response, and this keeps the modal
 * hidden.
 */
fun getBestSeller(
    responseState: State<ActivityBestSellerViewData?>
) = responseState.value
