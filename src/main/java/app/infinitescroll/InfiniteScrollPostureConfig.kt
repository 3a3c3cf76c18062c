/*
 * Per-posture pager settings: page size, inline indicator flag and padding, and infinite-scroll
 * threshold.
 */
package app.infinitescroll

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PageSize

data class InfiniteScrollPostureConfig(
	val pageSize: PageSize,
	val indicatorInline: Boolean,
	val indicatorPadding: PaddingValues,
	val infiniteScrollThreshold: Int
)
