/*
 * Runs a float animation keyed by key: each new key remembers a fresh Animatable at initialValue
 * and animates it to targetValue, returned as state.
 */
package app.ui.edgetoedge

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.launch

@Composable
fun animateAsState(
    key: Any?,
    initialValue: Float,
    targetValue: Float,
    animationSpec: AnimationSpec<Float>
): State<Float> {
    val animatable = remember(key) { Animatable(initialValue) }

    // Relaunches only when key changes, so a new targetValue with the same key starts no
    // animation.
    LaunchedEffect(key) {
        launch {
            animatable.animateTo(targetValue, animationSpec)
        }
    }

    return animatable.asState()
}
