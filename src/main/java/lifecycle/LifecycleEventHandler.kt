package lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Registers [observer] on the screen's lifecycle while this is in composition (it first receives
 * the events up to the current state), and registers it anew when [key] or the observer changes.
 */
@Composable
fun LifecycleEventHandler(key: Any?, observer: LifecycleEventObserver) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, key, observer) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
