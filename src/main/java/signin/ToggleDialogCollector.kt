/*
 * Raises the visibility flag on every emission. Only the screen's dialog confirm lowers it again.
 */
package signin

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ToggleDialogCollector(
    private val isShow: MutableState<Boolean>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        isShow.value = true
    }
}
