/*
 * Suspends collecting shareEvents, calling onAction per emission and ignoring the value.
 */
package accommodation.detail.flows

import app.flow.ActivityDetailViewModel

suspend fun ActivityDetailViewModel.collectAction(onAction: () -> Unit) {
    shareEvents.collect {
        onAction()
    }
}
