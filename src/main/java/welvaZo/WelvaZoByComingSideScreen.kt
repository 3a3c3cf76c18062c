/*
 * Shows a seat-class selection screen whose offers come from a view model created for one search,
 * solution and departure offer. The loading and seat-class flows decide which scaffold slots
 * render, while the selected offer id and the dialog flag live in saveable state. Both offer taps
 * and confirmation go through runIfNotExpired with searchExpirationDate, which either passes an
 * offer id to a callback or raises the ExpiredSearchDialog overlay.
 */
package welvaZo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.rail.seatclass.SeatClassContent as seatClassContent
import app.ui.collapse.LayoutScaffold
import dialog.SearchExpiredDialog as ExpiredSearchDialog
import expiration.checkSearchExpiration as runIfNotExpired
import java.time.LocalDateTime
import resources.R
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import seatClassViewModel.WelvaZoViewModel as AuthRepository

/**
 * By default the view model comes from a Hilt factory that receives searchId, solutionId and
 * departureOfferId, so a caller-supplied viewModel ignores those ids.
 */
@Composable
fun WelvaZoByComingSideScreen(
    modifier: Modifier = Modifier,
    searchExpirationDate: LocalDateTime,
    searchId: String,
    solutionId: String,
    departureOfferId: String,
    viewModel: AuthRepository =
        hiltViewModel<AuthRepository, AuthRepository.Factory>(
            creationCallback = { factory ->
                factory.create(
                    searchId,
                    solutionId,
                    departureOfferId,
                )
            },
        ),
    onFinish: () -> Unit,
    onClickTicketInfo: (option: String) -> Unit,
    onSelectOffer: (offerId: String) -> Unit,
    onExpired: () -> Unit,
) {
    val isLoading by viewModel.isLoading.collectAsState()
    val seatClasses by viewModel.seatClasses.collectAsState()
    // Keyed on seatClasses, so whenever the list changes the selection resets to the first entry's
    // offerId, or null for an empty list.
    var selectedOfferId by rememberSaveable(
        seatClasses,
    ) { mutableStateOf(seatClasses.firstOrNull()?.offerId) }
    // Despite its name, this flag only opens the ExpiredSearchDialog and is set only from the
    // expired branches below.
    var isShowingTicketInfo by rememberSaveable { mutableStateOf(false) }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.select_seat_class_title),
                onBack = onFinish,
            )
        },
        loading = {
            if (isLoading) {
                // The content slot is hidden while loading, so the spinner is shown without the
                // list.
                SpinnerLoading()
            }
        },
        overlay = {
            if (isShowingTicketInfo) {
                // Dismissing clears the flag, but confirming calls onExpired without clearing it.
                ExpiredSearchDialog(
                    onDismiss = { isShowingTicketInfo = false },
                    onConfirm = onExpired,
                )
            }
        },
        content = {
            if (!isLoading && seatClasses.isNotEmpty()) {
                // Rendered only after loading with a non-empty list, so an empty result leaves
                // only the toolbar. Confirming with a null selection calls nothing.
                seatClassContent(
                    selectedOfferId,
                    seatClasses,
                    onOfferClick = { offerId ->
                        runIfNotExpired(
                            searchExpirationDate = searchExpirationDate,
                            actionOnValid = { onClickTicketInfo(offerId) },
                            actionOnExpired = { isShowingTicketInfo = true },
                        )
                    },
                    onSelectOfferId = { selectedOfferId = it },
                    onConfirm = {
                        runIfNotExpired(
                            searchExpirationDate = searchExpirationDate,
                            actionOnValid = { selectedOfferId?.let { onSelectOffer(it) } },
                            actionOnExpired = { isShowingTicketInfo = true },
                        )
                    },
                )
            }
        },
    )
}
