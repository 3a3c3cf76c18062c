/*
 * Produces WindowMetrics by passing a context or activity, plus a density helper, to the object
 * returned by v_2.a.a(). The helper defaults to m_2.a.a() and serves both methods.
 */
package window.metrics

import android.app.Activity
import android.content.Context
import R4.m_2
import R4.v_2
import c2.G0_2

internal class WindowMetricsCalculatorImpl(
    @Suppress("MemberVisibilityCanBePrivate")
    val densityCompatHelper: m_2 = m_2.a.a(),
) : WindowMetricsCalculator {
    private val supportedTypes =
        arrayListOf(
            G0_2.n_2.h(),
            G0_2.n_2.g(),
            G0_2.n_2.b(),
            G0_2.n_2.d(),
            G0_2.n_2.j(),
            G0_2.n_2.f(),
            G0_2.n_2.k(),
            G0_2.n_2.c(),
        )

    override fun computeMetrics(context: Context) =
        v_2
            .a
            .a()
            .b(context, densityCompatHelper)

    /**
     * Like computeMetrics, but calls a() rather than b() with the activity.
     */
    fun computeMetricsForActivity(activity: Activity) =
        v_2
            .a
            .a()
            .a(activity, densityCompatHelper)
}
