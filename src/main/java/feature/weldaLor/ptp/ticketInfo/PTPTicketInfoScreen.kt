/*
 * Shows ticket information for a booking selection, with a toolbar, a loading slot and a content
 * list backed by the view model's state flows. The error and screen states are collected as
 * Compose state, so changes recompose the scaffold. A single coroutine started on first
 * composition listens for view model events. Each event may show a toast and then always closes
 * the screen through onFinish, which the toolbar's back action also calls.
 */
package feature.weldaLor.ptp.ticketInfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.SelectionKey
import app.res2.DrawableResources
import app.ui.collapse.LayoutScaffold
import kotlinx.coroutines.launch
import weldalor.booking.WeldaLorViewModel
import rail.ticketinfo.views.PTPTicketInfoContentView
import resources.StringResources
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

@Composable
public fun PTPTicketInfoScreen(
    modifier: Modifier = Modifier,
    parameter: SelectionKey,
    weldaLorViewModel: WeldaLorViewModel = hiltViewModel<WeldaLorViewModel, WeldaLorViewModel.ViewModelFactory>(
        creationCallback = { factory -> factory.create(parameter) }
    ),
    onFinish: () -> Unit,
    showToast: (String) -> Unit
) {
    val hasError = weldaLorViewModel.hasErrorState.collectAsState()
    val tickets = weldaLorViewModel.screenState.collectAsState()

    // Keyed on Unit, so the collector starts once and lives as long as this composable stays in
    // composition. Recomposition does not restart it.
    LaunchedEffect(Unit) {
        launch {
            weldaLorViewModel.eventsFlow.collect {
                // A blank or whitespace-only message gives no toast, but onFinish still runs for
                // that event.
                if (it.message.trim().isNotEmpty()) {
                    showToast(it.message.trim())
                }
                onFinish()
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringResources.ticketInfoTitle),
                navigationIcon = DrawableResources.backIcon,
                onBack = onFinish
            )
        },
        loading = {
            if (hasError.value) {
                SpinnerLoading()
            }
        },
        content = {
            PTPTicketInfoContentView(
                ticketInfos = tickets.value,
                onClickTranslation = {
                    weldaLorViewModel.loadingState.value = !weldaLorViewModel.loadingState.value
                }
            )
        }
    )
}
