/*
 * Runs a suspend block once per set of keys, keeping a saveable flag so it survives recreation and
 * does not run again.
 */
package app.ui.edgetoedge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.CoroutineScope

@Composable
fun LaunchedEffectOnce(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    val alreadyLaunched = rememberSaveable(*keys) { mutableStateOf(false) }
    if (!alreadyLaunched.value) {
        LaunchedEffect(*keys) {
            block()
            // Set only after block returns, so a cancelled run leaves the flag false.
            alreadyLaunched.value = true
        }
    }
}
