/*
 * Shows time slots in a bottom modal with a title and close button, sharing one scroll state
 * between the modal and the slot list inside it.
 */
package app.reserve.timeslots

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.StringIds
import app.timeslots.timeSlots
import app.ui.components.ModalBottomView

@Composable
fun showTimeslotModal(
    modifier: Modifier = Modifier,
    timeSlots: List<Any?>,
    selectedIndex: Int,
    onDismissRequest: () -> Unit,
    onClickTimeslot: (Int) -> Unit
) {
    // Passed to both ModalBottomView and timeSlots, so both read the same scroll position.
    val modalSheetState = rememberScrollState()
    ModalBottomView(
        modifier = modifier,
        state = modalSheetState,
        title = stringResource(
            StringIds.timeslotModalTitle
        ),
        showCloseButton = true,
        onDismissRequest = onDismissRequest,
    ) {
        // selectedIndex passes through unchanged; the clicked index comes from timeSlots.
        timeSlots(
            state = modalSheetState,
            timeSlot = timeSlots,
            selectedIndex = selectedIndex,
            onClickTimeslot = {
                // Picking a timeslot also closes the modal.
                onClickTimeslot.invoke(it)
                onDismissRequest.invoke()
            }
        )
    }
}
