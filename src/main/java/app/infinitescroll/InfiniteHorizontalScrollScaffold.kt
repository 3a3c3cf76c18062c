/*
 * Makes a finite item list scroll as if endless in a horizontal pager. Once the list is longer
 * than a posture threshold, the pager gets a very large page count and starts in the middle, and
 * each page maps back to an item by wrapping modular arithmetic. A posture config, chosen from the
 * window size class, sets that threshold, whether page indicators sit inside each page or once
 * over the pager, and their padding. ScaffoldContent can also auto-advance after a per-item delay
 * and drives a sliding progress bar. InfiniteHorizontalScrollScaffold uses size + 200 pages and
 * hands page rendering to a separate content object.
 */
package app.infinitescroll

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.indicator.CardSize.Indicator as ProgressIndicator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.utils.DisableOverScroll
import app.typography.AppTheme
import app.typography.ColorPaletteBColors as ColorPalette
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture as getWindowSizeClass
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import app.typography.ColorPaletteBColors as ColorPaletteB
import app.ui.indicator.CardSize

/**
 * Draws a full-width track with a 3dp segment one item wide, which slides to the current item. The
 * segment width is the track width divided by indicatorHeightPx (the item count), and
 * indicatorHeightDp (the current item index) chooses the slot. The only caller in this file passes
 * a non-empty list, so the divisor is at least 1.
 */
@Composable
fun AnimateIndicatorBar(
    modifier: Modifier = Modifier,
    indicatorHeightPx: Int,
    indicatorHeightDp: Int,
) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.colorB29)
    ) {
        // Keyed on width and count, so the segment is worked out again on resize or a list change.
        // For example, 300dp across 5 items gives 60dp.
        val rollingProgressWidth by
            remember(
                maxWidth,
                indicatorHeightPx,
            ) {
                mutableStateOf(maxWidth / indicatorHeightPx)
            }

        // Target start offset is segment width times index: index 2 of those 60dp slots animates
        // to 120dp.
        val animatedProgress by
            animateDpAsState(
                targetValue = rollingProgressWidth * indicatorHeightDp,
                label = "animatedProgressWidth",
            )

        // Start padding is the animated offset, so only the position moves and the width stays
        // fixed.
        Box(
            modifier =
                Modifier
                    .padding(start = animatedProgress)
                    .width(rollingProgressWidth)
                    .background(AppTheme.colors.colorB41)
                    .height(3.dp),
        )
    }
}

/**
 * Pager scaffold with a device posture. It reports item selection, can auto-advance, and can draw
 * a progress bar below. Page spacing comes from sideSpacing, while itemSpacing only feeds
 * indicator bar padding.
 */
@Composable
fun <T> ScaffoldContent(
    modifier: Modifier = Modifier,
    items: List<T>,
    sideSpacing: Dp = 0.dp,
    titleIcons: List<Int>? = null,
    contentPadding: PaddingValues = PaddingValues(),
    indicatorColor: Color = ColorPalette.defaultIndicatorColor,
    pageWidth: Dp = 40.dp,
    itemSpacing: PaddingValues = PaddingValues(12.dp),
    showIndicator: Boolean = true,
    pageSize: PageSize = PageSize.Fill,
    onTabSelected: ((Int) -> Unit)? = null,
    onTabReSelected: ((Int) -> Unit)? = null,
    content: @Composable (T, Int, Boolean) -> Unit,
) {
    val postureConfig =
        createPostureConfig(
            getWindowSizeClass(),
            contentPadding,
            itemSpacing,
        )

    val visibleCount = postureConfig.infiniteScrollThreshold
    // Lists longer than the visible count scroll endlessly
    val itemsSize = if (items.size <= visibleCount) items.size else Int.MAX_VALUE
    // Starting halfway through Int.MAX_VALUE pages leaves about a billion pages of travel each
    // way. pageIndexOf subtracts the same half, so this page maps to item 0.
    val initialPage = if (items.size > visibleCount) itemsSize / 2 else 0
    val pagerState =
        rememberPagerState(
            initialPage = initialPage,
            initialPageOffsetFraction = 0f,
            pageCount = {
                itemsSize
            },
        )
    // Tracks the raw pager page, not the item index, so only the page actually shown is flagged as
    // selected, not every copy of the same item.
    val selectedPage by remember { derivedStateOf { pagerState.currentPage } }

    val currentIndex = pageIndexOf(items, visibleCount, itemsSize, pagerState.currentPage)
    // Keyed on the wrapped item index, so the callback fires on first composition and on each
    // change of item. Moving between two copies of the same item does not fire it.
    LaunchedEffect(currentIndex) {
        onTabSelected?.invoke(currentIndex)
    }

    // titleIcons is read as delay values in seconds, looked up by item index. The list needs an
    // entry for every item index that can become current.
    titleIcons?.let { rollingTimes ->
        val scope = rememberCoroutineScope()
        LaunchedEffect(pagerState.currentPage) {
            // With no more entries than the visible count, auto-advance is off.
            if (rollingTimes.size <= visibleCount) {
                return@LaunchedEffect
            }
            // The effect restarts on every page change, so any delay still running for the
            // previous page is cancelled and the timer starts over for the new one.
            val delaySeconds =
                rollingTimes[pageIndexOf(items, visibleCount, itemsSize, pagerState.currentPage)]
            delay((delaySeconds * 1000).toLong()) // Delay before scrolling to the next page
            // The scroll runs in the remembered scope, not the effect's own scope. The scroll
            // changes currentPage, which restarts this effect, and that restart would otherwise
            // cancel the animation partway.
            scope.launch {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }

    Column(
        modifier =
            modifier
                .fillMaxWidth(),
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(),
        ) {
            DisableOverScroll {
                HorizontalPager(
                    state = pagerState,
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    contentPadding =
                        contentPadding,
                    pageSize = pageSize,
                    pageSpacing = sideSpacing,
                    userScrollEnabled = items.size > 1,
                ) { page ->
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(),
                    ) {
                        // Each page gets its wrapped item, that item's index, and whether it is
                        // the selected page.
                        content(
                            items[pageIndexOf(items, visibleCount, itemsSize, page)],
                            pageIndexOf(items, visibleCount, itemsSize, page),
                            page == selectedPage,
                        )
                        // Medium posture: every page draws its own 1-based position indicator. The
                        // reselect callback is wrapped so it reports this page's item index and
                        // ignores the value the indicator supplies.
                        if (postureConfig.indicatorInline && items.size > 1) {
                            ProgressIndicator(
                                Modifier.align(Alignment.BottomEnd),
                                pageIndexOf(items, visibleCount, itemsSize, page) + 1,
                                items.size,
                                indicatorColor,
                                pageWidth,
                                postureConfig.indicatorPadding,
                                onTabReSelected?.let { onReSelected ->
                                    { _: Int ->
                                        onReSelected(pageIndexOf(items, visibleCount, itemsSize, page))
                                    }
                                },
                            )
                        }
                    }
                }
            }

            // Compact posture: a single indicator over the pager shows the current page's 1-based
            // position.
            if (!postureConfig.indicatorInline &&
                items.size > 1
            ) {
                ProgressIndicator(
                    Modifier.align(Alignment.BottomEnd),
                    pageIndexOf(items, visibleCount, itemsSize, pagerState.currentPage) + 1,
                    items.size,
                    indicatorColor,
                    pageWidth,
                    postureConfig.indicatorPadding,
                    onTabReSelected,
                )
            }
        }

        // The empty-list check also keeps AnimateIndicatorBar from dividing by zero.
        if (showIndicator && items.isNotEmpty()) {
            AnimateIndicatorBar(
                modifier = Modifier.padding(postureConfig.indicatorBarPadding),
                indicatorHeightPx = items.size,
                indicatorHeightDp = pageIndexOf(items, visibleCount, itemsSize, pagerState.currentPage),
            )
        }
    }
}

/**
 * Resolves end padding with the current layout direction, so right-to-left layouts pad the correct
 * side.
 */
@Composable
private fun createPostureConfig(
    sizeClass: SizeClass,
    contentPadding: PaddingValues,
    itemSpacing: PaddingValues,
): InfiniteScrollRollingPostureConfig {
    val layoutDirection = LocalLayoutDirection.current
    return when (sizeClass) {
        // The threshold of 1 makes any list of two or more items scroll endlessly. Bar padding
        // adds content and spacing, so end 16dp plus 12dp gives 28dp.
        SizeClass.Compact ->
            InfiniteScrollRollingPostureConfig(
                indicatorInline = false,
                indicatorBarPadding =
                    PaddingValues(
                        end = contentPadding.calculateEndPadding(layoutDirection) +
                            itemSpacing.calculateEndPadding(layoutDirection),
                        bottom = contentPadding.calculateBottomPadding() +
                            itemSpacing.calculateBottomPadding(),
                    ),
                indicatorPadding =
                    PaddingValues(),
                infiniteScrollThreshold = 1,
            )

        // The threshold of 2 keeps a two-item list finite. Indicators sit inside each page, with
        // 60dp side insets and a 19dp top inset.
        SizeClass.Medium ->
            InfiniteScrollRollingPostureConfig(
                indicatorInline = true,
                indicatorBarPadding =
                    PaddingValues(
                        end = itemSpacing.calculateEndPadding(layoutDirection),
                        bottom = itemSpacing.calculateBottomPadding(),
                    ),
                indicatorPadding =
                    PaddingValues(
                        start = 60.dp,
                        top = 19.dp,
                        end = 60.dp,
                    ),
                infiniteScrollThreshold = 2,
            )
    }
}

// Maps a pager page to an item index, wrapping around when the list scrolls endlessly
private fun pageIndexOf(
    tabTitles: List<*>,
    count: Int,
    offset: Int,
    index: Int,
): Int {
    if (tabTitles.size <= count) {
        return index
    }
    // Counts pages from the midpoint. With 3 items and offset Int.MAX_VALUE, page 1073741822 gives
    // delta -1, and (3 + (-1 % 3)) % 3 gives item 2.
    val delta = index - (offset / 2)
    return if (delta >= 0) {
        delta % tabTitles.size
    } else {
        (tabTitles.size + (delta % tabTitles.size)) % tabTitles.size
    }
}

/**
 * Endless pager that takes the size class as a parameter instead of reading it. An empty list
 * draws nothing. Each page is drawn through the object from InfiniteHorizontalPagerContent, used
 * as a receiver for Content(page).
 */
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
	if (items.isEmpty()) return
	val posture = createPagerPostureConfig(sizeClass, contentPadding, indicatorPadding)
	val threshold = posture.infiniteScrollThreshold
	// Above the threshold only 200 extra pages are added. For example, 5 items give 205 pages
	// starting at page 102, about 100 swipes from either end.
	val pageCount = if (items.size <= threshold) items.size else items.size + 200
	val initialPage = if (items.size <= threshold) 0 else pageCount / 2
	val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { pageCount })

	// Built once per composition with the same threshold and page count, so its page-to-item
	// mapping can match computePagerIndex.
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
			// A single item needs no indicator. The click callback is adapted to ignore the
			// position the indicator passes in.
			if (items.size > 1) {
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

/**
 * Same wrapping as pageIndexOf, centred on pageCount / 2. For example, with 205 pages and 5 items,
 * page 0 gives delta -102 and maps to item 3.
 */
private fun <T> computePagerIndex(items: List<T>, threshold: Int, pageCount: Int, page: Int): Int {
	return if (items.size <= threshold) page
	else {
		val center = pageCount / 2
		val delta = page - center
		if (delta >= 0) (delta % items.size) else (items.size + (delta % items.size)) % items.size
	}
}

@Composable
private fun createPagerPostureConfig(
	sizeClass: SizeClass,
	contentPadding: PaddingValues,
	indicatorPadding: PaddingValues
): InfiniteScrollPostureConfig {
	val direction = LocalLayoutDirection.current
	return when (sizeClass) {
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
			// Window width is converted from pixels to dp and halved, so two pages fit on screen.
			// For example, 1600px at density 2 gives 800dp, so each page is 400dp.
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
