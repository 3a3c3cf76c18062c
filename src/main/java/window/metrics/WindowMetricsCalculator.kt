package window.metrics

import android.content.Context

/**
 * Computes [WindowMetrics] for a [Context].
 */
interface WindowMetricsCalculator {
    fun computeMetrics(context: Context): WindowMetrics

    companion object {
        /** Wraps the calculator handed out by [create]; returns it unchanged by default. */
        var factory: (WindowMetricsCalculator) -> WindowMetricsCalculator = ::identity

        private val defaultCalculator =
            WindowMetricsCalculatorImpl()

        fun identity(instance: WindowMetricsCalculator) = instance

        /**
         * Reads factory on every call, so replacing it affects later calls; the same default
         * instance is always passed in.
         */
        fun create() = factory(defaultCalculator)
    }
}
