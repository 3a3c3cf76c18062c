package app.infinitescroll

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.SizeClass
import app.typography.ColorPaletteB
import app.ui.utils.DisableOverScroll
import app.ui.indicator.CardSize

@Composable
public fun <T> InfiniteHorizontalScrollScaffold(
	modifier: Modifier = Modifier,
	sizeClass: SizeClass = SizeClass.Compact,
	items: List<T>,
	contentPadding: PaddingValues = PaddingValues(),
	pageSpacing: Dp = 16.dp,
	indicatorPadding: PaddingValues = PaddingValues(6.dp),
	indicatorColor: Color = ColorPaletteB.colorB73,
	indicatorSize: Dp = 4.dp,
	onIndicatorClick: (() -> Unit)? = null,
	content: @Composable (Int, T) -> Unit
) {
	// An empty list draws nothing; the index math below would otherwise take % 0 and read items[0]
	// out of range.
	if (items.isEmpty()) return
	val posture = createPostureConfig(sizeClass, contentPadding, indicatorPadding)
	val threshold = posture.infiniteScrollThreshold
	// Above the threshold, 200 extra pages let the pager wrap; 5 items give 205 pages, so about
	// 100 swipes each way.
	val pageCount = if (items.size <= threshold) items.size else items.size + 200
	// Starting at pageCount / 2 (102 for 205 pages) shows item 0, because the index mapping
	// measures from that centre.
	val initialPage = if (items.size <= threshold) 0 else pageCount / 2
	val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { pageCount })

	val PagerContentComposable = InfiniteHorizontalPagerContent(
		modifier = modifier,
		items = items,
		threshold = threshold,
		pageCount = pageCount,
		content = content,
		posture = posture,
		indicatorColor = indicatorColor,
		indicatorSize = indicatorSize,
		onIndicatorClick = onIndicatorClick
	)

	Box(modifier = modifier.fillMaxWidth()) {
		DisableOverScroll {
			HorizontalPager(
				state = pagerState,
				modifier = Modifier.fillMaxWidth(),
				contentPadding = contentPadding,
				pageSize = posture.pageSize,
				pageSpacing = pageSpacing,
				userScrollEnabled = items.size > 1,
				pageContent = { page -> with(PagerContentComposable) { Content(page) } }
			)
		}

		// Global indicator for non-inline mode (compact).
		if (!posture.indicatorInline) {
			if (items.size > 1) {
				// Plus one because the indicator counts from 1.
				val current = computePagerIndex(items, threshold, pageCount, pagerState.currentPage) + 1
				CardSize.Indicator(
					modifier = Modifier.align(Alignment.BottomEnd),
					currentPage = current,
					pageCount = items.size,
					indicatorColor = indicatorColor,
					indicatorSize = indicatorSize,
					padding = posture.indicatorPadding,
					onIndicatorClick = onIndicatorClick?.let { { _: Int -> it() } }
				)
			}
		}

	}
}

private fun <T> computePagerIndex(items: List<T>, threshold: Int, pageCount: Int, page: Int): Int {
	return if (items.size <= threshold) page
	else {
		val center = pageCount / 2
		val delta = page - center
		// % keeps the dividend's sign, so a negative delta is lifted by items.size. With 5 items,
		// page 100 gives -2 % 5 = -2, then (5 - 2) % 5 = 3.
		if (delta >= 0) (delta % items.size) else (items.size + (delta % items.size)) % items.size
	}
}

@Composable
private fun createPostureConfig(
	sizeClass: SizeClass,
	contentPadding: PaddingValues,
	indicatorPadding: PaddingValues
): InfiniteScrollPostureConfig {
	val direction = LocalLayoutDirection.current
	return when (sizeClass) {
		// Compact has one full-width page and one indicator over the whole pager, so the content
		// padding is added to keep the indicator inside the page.
		SizeClass.Compact -> InfiniteScrollPostureConfig(
			pageSize = PageSize.Fill,
			indicatorInline = false,
			indicatorPadding = PaddingValues(
				end = contentPadding.calculateEndPadding(direction) + indicatorPadding.calculateEndPadding(direction),
				bottom = contentPadding.calculateBottomPadding() + indicatorPadding.calculateBottomPadding()
			),
			infiniteScrollThreshold = 1,
		)
		SizeClass.Medium -> {
			// Medium pages are half the window width, so two items fit without wrapping.
			val width = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }
			InfiniteScrollPostureConfig(
				pageSize = PageSize.Fixed(width / 2f),
				indicatorInline = true,
				indicatorPadding = PaddingValues(
					end = indicatorPadding.calculateEndPadding(direction),
					bottom = indicatorPadding.calculateBottomPadding()
				),
				infiniteScrollThreshold = 2,
			)
		}
	}
}
