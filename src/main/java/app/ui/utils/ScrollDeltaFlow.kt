/*
 * Wraps a flow of scroll positions so that collecting it maps each position to a direction through
 * a ScrollDeltaCollector.
 */
package app.ui.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 前回の状態と比べて、スクロールの方向を判定するもの。
 * 正値は下へ。負値は上へ。
 */
internal class ScrollDeltaFlow(
    private val source: Flow<Int>,
    private val previous: Ref.IntRef
): Flow<ScrollDirection> {
    /**
     * Each collection uses the IntRef passed in rather than a fresh baseline, so the caller must
     * set its starting value.
     */
    override suspend fun collect(collector: FlowCollector<ScrollDirection>) {
        source.collect(
            collector = ScrollDeltaCollector(
                collector = collector,
                previous = previous
            )
        )
    }
}
