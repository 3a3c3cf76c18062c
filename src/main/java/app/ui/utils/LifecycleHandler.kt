/*
 * Keeps a lifecycle observer attached while the calling composable stays in the composition.
 */
package app.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Adds observer to the current LifecycleOwner and removes it on dispose. A change of key or owner
 * re-registers the observer. A new observer passed without a key change is ignored, because
 * observer is not an effect key.
 */
@Composable
fun BindLifecycle(
    key: Any? = null,
    observer: LifecycleEventObserver
) {
    val owner = LocalLifecycleOwner.current

    DisposableEffect(
        key1 = key,
        key2 = owner
    ) {
        owner.lifecycle.addObserver(
            observer = observer
        )

        object : DisposableEffectResult {
            override fun dispose() {
                owner.lifecycle.removeObserver(
                    observer = observer
                )
            }
        }
    }
}
