/*
 * Shows mixed magazine cards two per page in a horizontal pager. The items are chunked into pairs,
 * and each page lays out its pair in a row. The card composable for each item is chosen by its
 * view-data type. The pager's end content padding depends on the device size class. For Medium, it
 * also depends on the pager width measured after layout, which is held in state so that it feeds
 * back into the padding on the next composition.
 */
package talmelia

import kr.co.belrato.app.OnMagazineClick
import accommodation.AccommodationCardViewData
import activity.SectionMagazineActivityCardViewData
import valraTec.SectionMagazineActivityCardView
import app.ui.accommodation2.SectionMagazineAccommodationCardView as sectionMagazineAccommodationCard
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TalmeLiaCards(
    modifier: Modifier = Modifier,
    items: List<Any>,
    onClick: OnMagazineClick
) {
    val density = LocalDensity.current
    // Despite the name, this holds the pager's measured width in dp. It stays Unspecified until
    // onSizeChanged first reports a size.
    val cardHeight = remember { mutableStateOf(Dp.Unspecified) }
    val screenType = rememberDevicePosture()

    // Five items give three pages, and the last page holds one item. An empty list gives zero
    // pages.
    val itemPairs = items.chunked(2)

    val pagerState = rememberPagerState (pageCount = { itemPairs.size })

    val paddingEnd: Dp = when (screenType) {
        SizeClass.Compact -> if (itemPairs.size == 1) {
            8.dp
        } else {
            52.dp
        }
        SizeClass.Medium -> when {
            itemPairs.size == 1 -> 0.dp
            // Before the width is measured the padding is 0 dp. Writing the width to state then
            // recomposes with the real value.
            cardHeight.value == Dp.Unspecified -> 0.dp
            else -> {
                // Example: a 412 dp wide pager gives 112 dp of end padding. Any width under 320 dp
                // is floored at 20 dp.
                val width = cardHeight.value - 300.dp
                width.coerceAtLeast(20.dp)
            }
        }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier.onSizeChanged { size ->
            // keeps the measured pager width
            cardHeight.value = with(density) { size.width.toDp() }
        },
        contentPadding = PaddingValues(start = 8.dp, end = paddingEnd),
        verticalAlignment = Alignment.Top

    ) { pageIndex ->
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Items of any other type render nothing, so a page may show fewer than two cards.
            itemPairs[pageIndex].forEach { dto ->
                when (dto) {
                    is SectionMagazineActivityCardViewData ->
                        SectionMagazineActivityCardView(viewData = dto, onClickItem = onClick)

                    is AccommodationCardViewData ->
                        sectionMagazineAccommodationCard(viewData = dto, onClickItem = { onClick(dto.id) })
                }
            }
        }

    }

}
