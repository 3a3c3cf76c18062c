/*
 * Renders one page of a looping pager over a finite list by mapping the page to an item index. At
 * or below the threshold the page is the index; otherwise the center page is item 0 and neighbours
 * wrap modulo the list size. In inline mode the page also shows a one-based position indicator.
 */
package app.infinitescroll

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.ui.indicator.CardSize

internal class InfiniteHorizontalPagerContent<T>(
	private  val modifier: Modifier,
	private  val items: List<T>,
	private  val threshold: Int,
	private  val pageCount: Int,
	private  val content: @Composable (Int, T) -> Unit,
	private  val posture: InfiniteScrollPostureConfig,
	private  val indicatorColor: Color,
	private  val indicatorSize: Dp,
	private  val onIndicatorClick: (() -> Unit)?,
) {
	@Composable
	fun PagerScope.Content(page: Int) {
		val idx = if (items.size <= threshold) page else {
			val center = pageCount / 2
			val delta = page - center
			// Example: 3 items above the threshold, pageCount 10, center 5; page 4 gives delta -1,
			// -1 % 3 = -1, so (3 - 1) % 3 = 2, the last item.
			if (delta >= 0) (delta % items.size) else (items.size + (delta % items.size)) % items.size
		}
		Box(modifier = modifier.fillMaxWidth()) {
			content(idx, items[idx])

			// Per-page indicator for inline mode (medium).
			if (posture.indicatorInline && items.size > 1) {
				// Same mapping as idx, plus one so the indicator counts from 1.
				val current = run {
					val p = page
					if (items.size <= threshold) p
					else {
						val center = pageCount / 2
						val delta = p - center
						if (delta >= 0) (delta % items.size) else (items.size + (delta % items.size)) % items.size
					}
				} + 1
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
