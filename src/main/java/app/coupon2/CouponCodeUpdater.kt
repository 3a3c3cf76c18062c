/*
 * Collects strings from a flow and writes each one into the shared error-message state, replacing
 * whatever value it held before.
 */
package app.coupon2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class CouponCodeUpdater(
    private val errorMessageState: MutableState<String?>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        updateCode(value)
    }

    private suspend fun updateCode(code: String?){
        updateErrorMessage(errorMessageState, code)
    }
}
