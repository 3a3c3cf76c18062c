package common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * A float that starts again from [initialValue] whenever [key] changes and then animates to
 * [targetValue] with [animationSpec]. A later change of the target alone continues from the
 * current value.
 */
@Composable
fun animateFloatFromInitial(
    key: Any?,
    initialValue: Float,
    targetValue: Float,
    animationSpec: AnimationSpec<Float>,
): State<Float> {
    val animatable = remember(key) { Animatable(initialValue) }
    LaunchedEffect(animatable, targetValue) {
        animatable.animateTo(targetValue, animationSpec)
    }
    return animatable.asState()
}
