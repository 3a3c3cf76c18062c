/*
 * Rolling-posture settings: inline indicator flag, separate indicator and bar paddings, and scroll
 * threshold.
 */
package app.infinitescroll

import androidx.compose.foundation.layout.PaddingValues

data class InfiniteScrollRollingPostureConfig(
	val indicatorInline: Boolean,
	val indicatorPadding: PaddingValues,
	val indicatorBarPadding: PaddingValues,
	val infiniteScrollThreshold: Int,
)
