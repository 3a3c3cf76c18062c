/*
 * Shows a carousel that loops both ways by giving a pager Int.MAX_VALUE pages, starting near the
 * middle, and folding each page back onto the item list with wrapPageIndex. The wrapped current
 * index feeds onPageChange and the bottom dot Indicator. When every item has a rolling time, it
 * also drives a timer that moves one page after that item's delay and restarts on each page
 * change.
 */
package ui.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.ui.utils.DisableOverScroll as ContentContainer

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.booking.model.ThemeMode

import app.ui.edgetoedge.dropShadow

import app.typography.AppTheme

// wrap-around 页码换算 — 从无限 pagerState 的当前 page 算出真实 items 索引。
// size<2 防护（单张/空列表不触发 mod 0 → 直接给 0）；负数走 (x+size) mod size 修正。
fun wrapPageIndex(items: List<*>, pageCount: Int, page: Int): Int {
    // With one item or none, the result is always 0, which also keeps the modulo below from
    // dividing by zero.
    if (items.size < 2) return 0
    // Offsets are measured from the middle page; with Int.MAX_VALUE pages that is 1073741823, the
    // starting page, so it maps to item 0.
    val adj = page - (pageCount / 2)
    // Negative offsets are folded back into range: with 3 items, page 1073741821 gives adj -2, so
    // -2 % 3 = -2, then (-2 + 3) % 3 = 1.
    return if (adj >= 0) adj % items.size
    else ((adj % items.size) + items.size) % items.size
}

/**
 * 广告使用的无限水平滚动 Pager + 页码指示器。
 *
 * 实现要点：用超大 pageCount 模拟无限滚动，pageIndex wrap 到 items.size，
 * 自动轮播按 rollingTimes[idx] 秒延迟滚到下一页。
 */
@Composable
fun AdInfiniteHorizontalScroll(
    modifier: Modifier = Modifier,
    items: List<Any>,
    rollingTimes: List<Int>,
    itemWidth: Dp = 0.dp,
    itemContentPadding: PaddingValues = PaddingValues(),
    onPageChange: ((Int) -> Unit)? = null,
    itemContent: @Composable (Any, Int, Boolean) -> Unit,
) {
    // 多于一张时从中间页（Int.MAX_VALUE / 2）起步，两侧都可滑动
    val pageCount = if (items.size > 1) 1073741823 else 0
    // With one item or none the pager starts at page 0, and every page still wraps to item 0.
    val pagerState = rememberPagerState(
        initialPage = pageCount, initialPageOffsetFraction = 0.0f, pageCount = { Int.MAX_VALUE }
    )
    val selectedPage by remember { derivedStateOf { pagerState.currentPage } }
    val pageOfMiddle = wrapPageIndex(items, Int.MAX_VALUE, pagerState.currentPage)
    // Keyed on the wrapped index, so onPageChange fires with 0 on first composition and afterwards
    // only when the shown item changes.
    LaunchedEffect(pageOfMiddle) {
        onPageChange?.invoke(pageOfMiddle)
    }
    if (items.size == rollingTimes.size) {
        val coroutineScope = rememberCoroutineScope()
        val currentIndex = pagerState.currentPage
        // Any change of the current page, by swipe or by auto-scroll, cancels the pending delay
        // and starts one for the new item.
        LaunchedEffect(currentIndex) {
            val idx = wrapPageIndex(items, Int.MAX_VALUE, pagerState.currentPage)
            // Seconds become milliseconds with a one-second floor, so an entry of 0 waits 1000 ms.
            val first = rollingTimes[idx].coerceAtLeast(1) * 1000L
            delay(first)
            // The scroll runs in the composition scope because moving the page changes
            // currentIndex, which cancels this effect and would cut the animation short.
            coroutineScope.launch {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
    Column(modifier = modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
            ContentContainer {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = itemContentPadding,
                    pageSpacing = itemWidth,
                ) { page ->
                    val item = items[wrapPageIndex(items, Int.MAX_VALUE, page)]
                    // Receives the wrapped item index, and a flag that is true only for the
                    // pager's current page.
                    itemContent(item, wrapPageIndex(items, Int.MAX_VALUE, page), page == selectedPage)
                }
            }
            Indicator(pageOfMiddle, items.size)
        }
    }
}

/**
 * 横向页码指示器（无限滚动 Pager 配套）。
 *
 * 当前页为描边圆点；其它页为半透明实心圆点。
 */
@Composable
fun Indicator(currentPage: Int, totalPage: Int) {
    AppTheme(ThemeMode.LIGHT) {
        Row(
            modifier = Modifier.padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            var index = 0
            while (index < totalPage) {
                // The current page is a 10 dp ring with a 3 dp primary border; other pages are 6
                // dp filled dots at 60% opacity, and both carry the same shadow.
                if (index == currentPage) {
                    val itemModifier = Modifier.dropShadow(
                        CircleShape,
                        Color.Black.copy(alpha = 0.3f),
                        5.dp, 0.dp, 0.dp, 0.dp
                    )
                    Box(itemModifier.size(10.dp).border(3.dp, AppTheme.colors.primary, CircleShape))
                } else {
                    val itemModifier = Modifier.dropShadow(
                        CircleShape,
                        Color.Black.copy(alpha = 0.3f),
                        5.dp, 0.dp, 0.dp, 0.dp
                    )
                    Box(itemModifier.alpha(0.6f).size(6.dp).background(AppTheme.colors.primary, CircleShape))
                }
                index++
            }
        }
    }
}
