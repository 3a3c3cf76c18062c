/*
 * Builds the points screen from PointsViewModel: a scaffold with a toolbar, a spinner in the
 * bottom bar while loading, and content showing the balance above a paged list of point cards. The
 * loading flag and balance are read as Compose state, so a change to either recomposes the screen.
 * The view model's error events are collected for as long as the screen is shown, and each one
 * ends the screen through onFinish.
 */
package app.point

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.typography.AppTheme as WaugTheme
import app.ui.collapse.WaugLayoutScaffold
import app.ui.edgetoedge.roundedRippleClickable
import ui.loading.SpinnerLoading
import app.ui.utils.handleRequiredSignIn
import kotlinx.coroutines.launch
import memberpoints.PointsViewModel
import pointcontent.PointContent
import resources.IconResources
import toolbar.ToolbarView

@Composable
fun PointScreen(
    modifier: Modifier = Modifier,
    viewModel: PointsViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    showToast: (String) -> Unit,
    onClickPointTerms: () -> Unit,
) {
    // The sign-in helper is given the view model's refresh and the screen's onFinish callback.
    handleRequiredSignIn(onRequestSignIn, viewModel::refresh, onFinish)

    val isLoading by viewModel.isLoading.collectAsState()
    val balance by viewModel.balance.collectAsState()
    // The paging flow is wrapped as lazy items and passed unchanged to PointContent with the
    // balance.
    val items = viewModel.state.collectAsLazyPagingItems()

    // Error events show their message (if any) and then close the screen
    LaunchedEffect(Unit) {
        // Keying the effect on Unit starts collection once and cancels it when the screen leaves
        // composition.
        launch {
            viewModel.events.collect { errorResult ->
                var message = errorResult.message.trim()
                // Trimming first means a message of only spaces shows no toast.
                if (message.isNotEmpty()) {
                    showToast(message)
                }
                // This runs for every event, including ones with no message.
                onFinish()
            }
        }
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(IconResources.point_title),
                onBack = onFinish,
                actions = {
                    val text = IconResources.point_history
                    Text(
                        text = stringResource(text),
                        modifier = Modifier
                            .roundedRippleClickable(
                                radius = 4.dp,
                                onClick = onClickPointTerms
                            )
                            .padding(6.dp),
                        color = WaugTheme.colors.toolbarAction(),
                        style = WaugTheme.typography.toolbarAction()
                    )
                }
            )
        },
        bottomBar = {
            if (isLoading) {
                // The bottom bar stays empty while isLoading is false.
                SpinnerLoading()
            }
        },
        content = {
            PointContent(pointInfo = balance, pointCards = items)
        }
    )
}
