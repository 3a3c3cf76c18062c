/*
 * Turns successive scroll positions into a direction by comparing each one with a shared, mutable
 * baseline. It then passes the direction downstream.
 */
package app.ui.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * 前回の状態と比べて、スクロールの方向を判定するもの。
 * 正値は下へ。負値は上へ。
 */
internal class ScrollDeltaCollector(
    private val collector: FlowCollector<ScrollDirection>,
    private val previous: Ref.IntRef,
): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val delta = value - previous.element
        // The baseline moves on every value, even small ones. For example, 0→3→6 gives two
        // STATIONARY results, although the position moved 6 in total.
        previous.element = value

        // ±5以内の変化は、停止とみなす
        val direction = when {
            delta > 5 -> ScrollDirection.DOWN
            delta < -5 -> ScrollDirection.UP
            else -> ScrollDirection.STATIONARY
        }

        collector.emit(direction)
    }
}
