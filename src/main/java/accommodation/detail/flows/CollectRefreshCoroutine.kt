/*
 * Calls refresh each time signInEvents emits, suspending while collection runs.
 */
package accommodation.detail.flows

import app.flow.ActivityDetailViewModel

suspend fun ActivityDetailViewModel.collectRefresh() {
    signInEvents.collect {
        // ACTION: REFRESH DATA
        refresh()
    }
}
