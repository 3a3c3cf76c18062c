/*
 * Sets a shared enabled flag to true one second after starting; if cancelled during the wait, the
 * flag is left unchanged.
 */
package app.main

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedEnable(
    private val enabled: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(1000)
        enabled.value = true
    }
}
