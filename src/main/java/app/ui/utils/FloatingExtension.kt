/*
 * Animates a floating button's alpha from a ScrollState. Scroll positions go through
 * ScrollDeltaFlow, which turns position changes into directions. ScrollDirectionCollector then
 * sets a target alpha of 0 or 1, and animateFloatAsState smooths the change. A second effect puts
 * the target back to 1 at either edge of the content.
 */
package app.ui.utils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * フローティングボタンの表示の有無をアニメーションするもの。
 * スクロールの位置と方向によって、アルファ値が変わる。
 *
 * @return アルファ値の状態
 */
@Composable
fun rememberFloatingAlpha(scrollState: ScrollState): State<Float> {
    val state = remember { mutableFloatStateOf(1F) }
    val alpha = animateFloatAsState(targetValue = state.floatValue, label = "FloatingButtonAlphaAnimation")

    LaunchedEffect(
        key1 = scrollState
    ) {
        // The baseline starts at the current position, so the first value emitted gives a zero
        // delta rather than the whole scroll offset.
        val previous = Ref.IntRef()
        previous.element = scrollState.value
        ScrollDeltaFlow(
            source = snapshotFlow {
                scrollState.value
            },
            previous = previous
        ).distinctUntilChanged().collect(
            collector = ScrollDirectionCollector(
                scrollState = scrollState,
                alpha = state
            )
        )
    }

    // スクロール位置が上端部か下端部のとき、非表示から表示に変更。
    // 但し、状態の変更が起きないかぎり、Collect内のblockが呼ばれないので、直接実装する。
    LaunchedEffect(
        key1 = scrollState.value,
        key2 = scrollState.maxValue
    ) {
        if ((scrollState.value == 0 || scrollState.value >= scrollState.maxValue) && state.floatValue != 1F) {
            state.floatValue = 1F
        }
    }

    // Callers get the animated value, not the raw target, so the button fades in and out instead
    // of switching at once.
    return alpha
}
