/*
 * Appends each toastEvents message by assigning a new list, so observers of the state see the
 * change.
 */
package accommodation.detail.flows

import androidx.compose.runtime.MutableState
import app.flow.ActivityDetailViewModel
import app.message.MessageViewData

suspend fun ActivityDetailViewModel.collectState(
    messages: MutableState<List<MessageViewData>>,
) = toastEvents.collect { message ->
    messages.value += message
}
