/*
 * Shows a host detail page driven by the share view model's UI state and share URL flows. While
 * the state is loading a spinner is shown, an error finishes the screen, and on success a scaffold
 * draws a toolbar share button, a loading overlay and the host content. Tapping share raises a
 * flag, and an effect keyed on the URL and that flag shows the overlay until a URL exists, then
 * passes it to onClickShare once.
 */
package feature.activity.host

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.host.share.HostShareViewModel
import app.res.StringIds
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import app.ui.edgetoedge.rippleClickable
import ui.loading.SpinnerLoading
import hostdetail.HostDetailArgs
import toolbar.ToolbarView

/**
 * The default view model is created through its assisted factory from parameter, so parameter
 * decides what it loads unless a viewModel is passed in.
 */
@Composable
fun HostDetailScreen(
    modifier: Modifier = Modifier,
    parameter: HostDetailArgs,
    viewModel: HostShareViewModel = hiltViewModel<HostShareViewModel, HostShareViewModel.Factory> { factory ->
        factory.create(parameter)
    },
    onClickShare: (String) -> Unit,
    onFinish: () -> Unit,
    onClickActivity: (Long) -> Unit
) {
    // Both flows are collected as state, so each new emission recomposes the screen.
    val shareUiState by viewModel.uiState.collectAsState()
    val shareUrl by viewModel.shareUrl.collectAsState()

    // Set by the toolbar share button; cleared once the share URL has been handed out.
    val flagState = retain { mutableStateOf(false) }
    // Shows the loading overlay while a share was requested but no URL is available yet.
    val activityState = retain { mutableStateOf(false) }

    // Reruns whenever the URL or the flag changes. Example: a tap with a null URL turns the
    // overlay on and sends nothing; when the URL arrives the effect reruns, the overlay turns off,
    // the flag is cleared and the URL goes out once; that clearing reruns the effect, which then
    // only keeps the overlay off.
    LaunchedEffect(key1 = shareUrl, key2 = flagState.value) {
        activityState.value = shareUrl == null && flagState.value
        val url = shareUrl
        if (url != null && flagState.value) {
            flagState.value = false
            onClickShare(url)
        }
    }

    // The Error branch draws nothing and calls onFinish once while it stays in composition.
    when (val livestockState = shareUiState) {
        is HostShareViewModel.ShareState.Loading -> SpinnerLoading()
        is HostShareViewModel.ShareState.Error -> LaunchedEffect(Unit) { onFinish() }
        is HostShareViewModel.ShareState.Success -> {
            // The view data exists only in Success, so the scaffold is built only here.
            val header = livestockState.viewData

            LayoutScaffold(
                modifier = modifier,
                topBar = {
                    ToolbarView(
                        title = stringResource(id = StringIds.host_detail_title),
                        onBackClick = onFinish,
                        content = {
                            val shape = CircleShape
                            Icon(
                                modifier = Modifier
                                    .rippleClickable(shape = shape) { flagState.value = true }
                                    .padding(6.dp),
                                painter = painterResource(id = DrawableResources.ic_share),
                                contentDescription = null,
                                tint = AppTheme.colors.icon,
                            )
                        },
                    )
                },
                overlay = {
                    if (activityState.value) {
                        SpinnerLoading()
                    }
                },
                content = {
                    HostDetailContentView(
                        modifier = Modifier,
                        hostDetail = header,
                        onClickActivity = onClickActivity,
                    )
                },
            )
        }
    }
}
