/*
 * Composable screen that shows one booking's ticket, built from a view model created with the
 * booking number and id. It collects the view model's loading and detail state flows, and calls
 * onFinish whenever the view model emits any event. The scaffold shows a spinner while loading and
 * draws the ticket only once detail is non-null.
 */
package renbevan.ticket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import renbevan.booking.detail.SolriRoViewModel
import renbevan.ticket.views2.RenbevanTicketContent
import kotlinx.coroutines.launch
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

@Composable
fun RenbevanTicketScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    bookingId: Long,
    // Assisted view model: the factory receives the booking number and id.
    viewModel: SolriRoViewModel = hiltViewModel<SolriRoViewModel, SolriRoViewModel.Factory>(
        creationCallback = remember(
            bookingNumber,
            bookingId
        ) {
            { factory: SolriRoViewModel.Factory -> factory.create(bookingNumber, bookingId) }
        }
    ),
    onFinish: () -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    // Each new flow value triggers recomposition, so the spinner and content track the view
    // model's state.
    val isLoading by viewModel.loadingState.collectAsState()
    val detail by viewModel.detailState.collectAsState()

    // The constant key starts this effect once when the screen enters composition, and
    // recomposition does not restart it.
    LaunchedEffect(Unit) {
        // Every emitted event closes the screen.
        launch {
            viewModel.events.collect {
                // The event's value is ignored, so any kind of event closes the screen.
                onFinish()
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        containerColor = AppTheme.colors.background,
        topBar = {
            ToolbarView(
                containerColor = Color.White,
                navigationIcon = DrawableResources.icClose,
                onBack = onFinish
            )
        },
        loading = {
            if (isLoading) {
                SpinnerLoading()
            }
        },
        content = {
            detail?.let {
                // While detail is null, for example before the first load completes, the content
                // slot stays empty.
                RenbevanTicketContent(
                    modifier,
                    it,
                    onClickPhoneInquiry,
                    onClickChatConsultation
                )
            }
        }
    )
}
