/*
 * Renders a titled magazine section whose body depends on the device size class: compact screens
 * get a cover-flow pager, and other sizes get a lazy row of cards. MagazinesView reads the posture
 * once and uses it for both the spacing and the layout branch. It passes the same list and
 * callbacks down to whichever layout it picks. In both layouts a card click calls onClickMagazine
 * with the id first, then sendEventClickMagazine with the id and title. The cover flow derives
 * each page's scale, fade, tilt and shift from one offset value produced by calculatePageOffset.
 */
package app.ui.magazines

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.roundedRippleClickable
import designsystem.cards.magazines.magazineCardForCoverFlowView
import designsystem.cards.magazines.magazineCardView
import norrator.ListComposeViews
import magazine.MagazineCardViewData

@Composable
fun MagazinesView(
    modifier: Modifier = Modifier,
    magazines: List<MagazineCardViewData>,
    onClickMore: () -> Unit,
    onClickMagazine: (id: Long) -> Unit,
    sendEventClickMagazine: (id: Long, title: String) -> Unit
) {
    val sizeClass = rememberDevicePosture()
    // The when has no else branch, so it only compiles while SizeClass has exactly these two
    // values; a new value needs its own gap here.
    val gap = when (sizeClass) {
        SizeClass.Compact -> 20.dp
        SizeClass.Medium -> 12.dp
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(gap),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(StringResources.magazines_title),
                style = AppTheme.typography.body,
                color = AppTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The ripple modifier comes before the padding, so the 6dp padding lies inside the
            // rounded clickable area.
            Text(
                modifier = Modifier
                    .roundedRippleClickable(
                        radius = 8.dp,
                        onClick = onClickMore
                    )
                    .padding(6.dp),
                text = "+" + stringResource(StringResources.more),
                style = AppTheme.typography.link.copy(textDecoration = TextDecoration.Underline),
                color = AppTheme.colors.primary,
            )
        }

        // Only Compact uses the pager; every other size class falls through to the lazy row.
        when (sizeClass) {
            SizeClass.Compact -> CoverFlowView(
                magazines = magazines,
                onClickMagazine = onClickMagazine,
                sendEventClickMagazine = sendEventClickMagazine
            )

            else -> MagazineLazyRowView(
                magazines = magazines,
                onClickMagazine = onClickMagazine,
                sendEventClickMagazine = sendEventClickMagazine
            )
        }
    }
}

@Composable
fun MagazineLazyRowView(
    modifier: Modifier = Modifier,
    magazines: List<MagazineCardViewData>,
    onClickMagazine: (id: Long) -> Unit,
    sendEventClickMagazine: (id: Long, title: String) -> Unit
) {
    // Each card's click first navigates through onClickMagazine, then reports the id and card name
    // to sendEventClickMagazine.
    ListComposeViews.LazyRowView(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 8.dp),
        items = magazines,
    ) { magazine, _ ->
        magazineCardView(
            magazine = magazine,
            onClickMagazine = { id, magazineName ->
                onClickMagazine(id)
                sendEventClickMagazine(id, magazineName)
            }
        )
    }
}

@Composable
fun CoverFlowView(
    modifier: Modifier = Modifier,
    magazines: List<MagazineCardViewData>,
    onClickMagazine: (id: Long) -> Unit,
    sendEventClickMagazine: (id: Long, title: String) -> Unit
) {
    // The page count is given as a lambda, so the pager reads the current list size each time it
    // asks for it.
    val pagerState = rememberPagerState(pageCount = { magazines.size })

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoxWithConstraints {
            // this value 0.8f is the width weight of the screen
            val pageSize = 0.8f
            // The end padding is 20% of the width. At 400dp wide it is 80dp, which leaves 304dp
            // per page after the 16dp start padding, so the next cover shows on the right.
            val sidePadding = maxWidth - (maxWidth * pageSize)
            // One page beyond the viewport is composed on each side, so neighbouring covers
            // already exist while the transforms below move them.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(start = 16.dp, end = sidePadding),
                beyondViewportPageCount = 1,
                pageSpacing = 16.dp
            ) { page: Int ->
                val pageOffset = pagerState.calculatePageOffset(page)

                // The offset is positive for pages already scrolled past and negative for pages
                // ahead. A page one step away in either direction gets scale 0.9.
                val scale =  (1f - abs(pageOffset.value) * 0.1f)
                // Only the lower bound is clamped. A passed page fades from 1 at offset 0 to 0 at
                // offset 1.
                val alpha = (1f - pageOffset.value).coerceAtLeast(0f)
                // Passed pages slide right by half the width per page of offset, and pages ahead
                // move left by 0.68 of the width. For example, at offset -1 with maxWidth 1000px
                // the page moves 680px left, under the current cover.
                val translationX = if (pageOffset.value > 0) {
                    pageOffset.value * (with(LocalDensity.current) { maxWidth.toPx() } * 0.5f)
                } else {
                    pageOffset.value * (with(LocalDensity.current) { maxWidth.toPx() } * 0.68f)
                }

                // The zIndex falls as the page index rises, so earlier covers draw over later
                // ones; with 5 magazines, page 0 gets 5 and page 4 gets 1.
                val modifier = Modifier
                    .fillMaxWidth()
                    .zIndex((magazines.size - page).toFloat())
                    .graphicsLayer {
                        this.scaleX = scale
                        this.scaleY = scale
                        this.alpha = alpha
                        // Only passed pages tilt, by -10 degrees around the Y axis per page of
                        // offset.
                        this.rotationY = if (pageOffset.value > 0) -10f * pageOffset.value else 0f
                        this.translationX = translationX
                    }

                // Because alpha is 1 minus the offset, alpha equals 1 only when the offset is
                // exactly 0. That is the current page with no scroll fraction.
                magazineCardForCoverFlowView(
                    modifier = modifier,
                    magazine = magazines[page],
                    isSelected = alpha == 1f,
                    onClickMagazine = { id, magazineName ->
                        onClickMagazine(id)
                        sendEventClickMagazine(id, magazineName)
                    }
                )
            }
        }
    }
}

// Offset of the given page from the current scroll position, measured in pages.
@Composable
private fun PagerState.calculatePageOffset(page: Int): State<Float> {
    // The derived state is remembered, and it recomputes only when currentPage or
    // currentPageOffsetFraction change. For example, currentPage 2 with fraction 0.3 gives page 3
    // an offset of -0.7.
    return remember {
        derivedStateOf {
            (this.currentPage - page) + this.currentPageOffsetFraction
        }
    }
}
