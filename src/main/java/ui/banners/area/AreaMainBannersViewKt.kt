/*
 * Draws a horizontally scrolling row of banner cards and tracks which cards are fully on screen.
 * The list's scroll state feeds layout snapshots through VisibleBannerIndexFlow, which turns them
 * into sets of indices. Each new set is stored in bannerSet, and that set is passed to
 * onVisibleBanners while sendVisibleBanners is true. A click on a card calls onClickBanner with
 * the banner's link and then sendEventClickSectionBanner with the card's index and name.
 */
package ui.banners.area

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.banner.SectionBannerViewData
import kotlinx.coroutines.flow.distinctUntilChanged
import norrator.LazyRowViewIndexed
import media.MediaView
import shadow.clip

@Composable
fun drawAreaMainBannersView(
    modifier: Modifier = Modifier,
    viewData: List<SectionBannerViewData>,
    onClickBanner: (String) -> Unit,
    sendEventClickSectionBanner: (Int, String) -> Unit,
    sendVisibleBanners: Boolean,
    onVisibleBanners: (Set<Int>) -> Unit,
) {
    val listScrollState = rememberLazyListState()
    var bannerSet by remember {
        mutableStateOf(setOf<Int>())
    }
    // Keyed on the list state, so this runs once for its lifetime. A card counts as visible only
    // when its offset is at least 0 and its offset plus size is at most the viewport width. With a
    // width of 1000, a card at offset 800 with size 256 ends at 1056 and is left out.
    LaunchedEffect(listScrollState) {
        VisibleBannerIndexFlow(
            snapshotFlow {
                listScrollState.layoutInfo
            }.distinctUntilChanged()
        )
            .distinctUntilChanged()
            .collect(VisibleBannersCollector(bannerSetChanged = { bannerSet = it }))
    }
    // This restarts when either the flag or the set changes. While the flag is false, sets are not
    // reported. When the flag turns true, only the current set is sent.
    LaunchedEffect(sendVisibleBanners, bannerSet) {
        if (sendVisibleBanners) {
            onVisibleBanners(bannerSet)
        }
    }
    LazyRowViewIndexed(
        modifier = modifier.fillMaxHeight()
            .padding(vertical = 22.dp),
        state = listScrollState,
        items = viewData,
        contentPadding = PaddingValues(horizontal = 8.dp),
        itemView = { index, banner, minimumHeightStateModifier ->
            val itemModifier = minimumHeightStateModifier.padding(8.dp)
            val onLinkClick = remember(onClickBanner, sendEventClickSectionBanner, index, banner) {
                { link: String ->
                    onClickBanner(link)
                    // This call comes after onClickBanner and passes the card's list index.
                    sendEventClickSectionBanner(index, banner.name)
                    Unit
                }
            }
            drawAreaMainBannerCardDirect(
                modifier = itemModifier,
                banner = banner,
                onLinkClick = onLinkClick,
            )
        },
    )
}

@Composable
private fun drawAreaMainBannerCardDirect(
    modifier: Modifier = Modifier,
    banner: SectionBannerViewData,
    onLinkClick: (String) -> Unit,
) {
    Box(
        modifier = modifier
            .width(240.dp)
            .height(294.dp)
            .clip(8.dp) {
                // A click on the card's 240 by 294 dp box passes the banner's link to onLinkClick.
                onLinkClick(banner.link)
            },
    ) {
        MediaView(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)),
            banner.imageUrl,
            true,
            0.818f,
        )
    }
}
