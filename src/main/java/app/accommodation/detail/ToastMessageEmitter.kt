/*
 * On each Unit emission, resolves the toast_message string resource with the stored context and
 * passes it to onMessageSent.
 */
package app.accommodation.detail

import android.content.Context
import app.res3.R
import kotlinx.coroutines.flow.FlowCollector

class ToastMessageEmitter(
    private val onMessageSent: (String) -> Unit,
    private val context: Context
) : FlowCollector<Unit> {
    override suspend fun emit(ignored: Unit) {
        val message = context.getString(R.string.toast_message)
        onMessageSent(message)
    }
}
