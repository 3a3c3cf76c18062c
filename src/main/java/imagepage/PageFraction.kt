package imagepage

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * How far the page shown now has come in: 0 right after the page changes, 1 once it is fully in.
 */
@Stable
class PageFraction internal constructor(private val animatable: Animatable<Float, AnimationVector1D>) {
    val value: Float get() = animatable.value
}

/**
 * A [PageFraction] that runs from 0 to 1 over [durationMillis] each time [currentPage] changes.
 */
@Composable
fun rememberPageFraction(currentPage: Int, durationMillis: Int = 250): PageFraction {
    val animatable = remember { Animatable(1f) }
    LaunchedEffect(currentPage) {
        animatable.snapTo(0f)
        animatable.animateTo(1f, tween(durationMillis))
    }
    return remember(animatable) { PageFraction(animatable) }
}

/** Fades the page in with [fraction]: transparent at 0, opaque at 1. */
fun Modifier.pageModifier(fraction: PageFraction): Modifier = graphicsLayer { alpha = fraction.value }
