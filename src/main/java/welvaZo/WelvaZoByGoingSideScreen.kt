/*
 * Shows a list of offers from the view model, lets the user pick one and confirm it, and shows a
 * spinner while flagFlow is true. The selected offer id is kept in saveable state and reset to the
 * first offer whenever the list changes. Opening ticket info and confirming both go through
 * returnFunction with the search expiration date. On the expired path a saveable flag is set,
 * which shows DialogList until it is dismissed or confirmed.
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
import dialog.SearchExpiredDialog as DialogList
import expiration.checkSearchExpiration as returnFunction
import java.time.LocalDateTime
import resources.R
import app.ui.collapse.LayoutScaffold
import app.rail.seatclass.SeatClassContent
import seatClassViewModel.WelvaZoViewModel
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * searchId and solutionId are used only by the default viewModel, so a view model passed in by the
 * caller does not receive them.
 */
@Composable
fun WelvaZoByGoingSideScreen(
    modifier: Modifier = Modifier,
    searchExpirationDate:LocalDateTime,
    searchId:String,
    solutionId:String,
    viewModel:WelvaZoViewModel = hiltViewModel<WelvaZoViewModel, WelvaZoViewModel.Factory>(
        creationCallback = { factory -> // Assisted factory passes searchId and solutionId
            factory.create(searchId, solutionId, null)
        }
    ),
    onFinish: () -> Unit,
    onClickTicketInfo: (offerId:String) -> Unit,
    onSelectOffer: (offerId:String) -> Unit,
    onExpired: () -> Unit
){

    val flagFlow = viewModel.flagFlow.collectAsState()
    val offerListFlow = viewModel.offerListFlow.collectAsState()
    // Keyed on the list, so a new list recreates this state: after picking B from [A, B], a new
    // list resets the selection to its first id, or to null if the list is empty.
    val selectedOfferId = rememberSaveable (offerListFlow.value) { mutableStateOf(
        offerListFlow.value.firstOrNull()?.offerId
    )}

    // Saveable, so an open expired dialog comes back after the screen is recreated.
    var isRemoteChangeScheduleFlag by rememberSaveable { mutableStateOf(false) }

    LayoutScaffold (
        modifier = modifier,
        topBar = {
            ToolbarView(title = stringResource(R.string.select_seat_class_title), onBack = onFinish)
        },
        overlay = {
            if(flagFlow.value){
                SpinnerLoading()
            }
        },
        content = {
            if(flagFlow.value.not()){
                val value = offerListFlow.value
                // An empty list leaves the content blank, so nothing can be picked or confirmed.
                if(value.isEmpty().not()){
                    SeatClassContent(
                        selectedOfferId = selectedOfferId.value,
                        items = value,
                        onOfferClick = { offerId ->
                            returnFunction(
                                searchExpirationDate = searchExpirationDate,
                                actionOnValid = { onClickTicketInfo(offerId) },
                                actionOnExpired = { isRemoteChangeScheduleFlag=true }
                            )
                        },
                        onSelectOfferId = { selectedOfferId.value = it },
                        onConfirm = {
                            returnFunction(
                                searchExpirationDate = searchExpirationDate,
                                actionOnValid = {
                                    selectedOfferId.value?.let { onSelectOffer(it) }
                                },
                                actionOnExpired = { isRemoteChangeScheduleFlag=true }
                            )
                        }
                    )
                }
            }
        },
        bottomBar = {
            if(isRemoteChangeScheduleFlag){
                // Dismissing clears the flag, but confirming only calls onExpired and leaves the
                // flag set.
                DialogList(
                    onDismiss = {isRemoteChangeScheduleFlag=false},
                    onConfirm = onExpired
                )
            }
        }
    )

}
