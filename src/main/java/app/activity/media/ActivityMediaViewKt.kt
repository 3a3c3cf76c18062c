/*
 * Draws a swipeable media gallery at a fixed aspect ratio, with a page counter and autoplay and
 * looping badges laid over it. ActivityMediaView owns the pager state. Its derived current page
 * drives both each page's selected flag and MediaPageIndicator, which shows the page one-based.
 * Tapping a page reports the page index along with the whole contents list.
 */
package app.activity.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.ColorPaletteB
import app.typography.WaugTheme
import app.ui.components.Spacer
import gallery.model.MediaGallery

@Composable
fun ActivityMediaView(
    modifier: Modifier = Modifier,
    media: MediaGallery,
    isWide: Boolean,
    onClickContent: (idx: Int, contents: Any?) -> Unit,
) {
    // The page count is given as a lambda, so the pager picks up changes in media.contents size.
    // Empty contents give zero pages.
    val pagerState = rememberPagerState {
        media.contents.size
    }

    // Readers recompose only when the page index changes, not on every scroll offset during a
    // swipe.
    val currentPage by remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }

    // For example, three items get 55.dp and a single item gets 16.dp. The value is passed to
    // every Content page.
    val contentPadding = if (media.contents.size > 1) 55.dp else 16.dp

    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(
                if (isWide) {
                    // Height is width divided by the ratio, so a 360dp-wide box is 240dp tall.
                    1.5f
                } else {
                    // Here a 360dp-wide box comes out about 319dp tall.
                    1.13f
                }
            )
            .background(WaugTheme.colors.colorB29),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { idx ->
            Content(
                modifier = Modifier.fillMaxSize(),
                item = media.contents[idx],
                isSelected = currentPage == idx,
                padding = contentPadding,
                onClick = {
                    onClickContent(idx, media.contents)
                }
            )
        }

        Spacer(Modifier)

        // A single-item gallery shows no counter.
        if (media.contents.size > 1) {
            MediaPageIndicator(
                modifier = Modifier
                    .align(alignment = Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp),
                currentPage = currentPage,
                pageCount = media.contents.size
            )
        }

        // Wide layouts put the badges top-left. Otherwise they sit bottom-left, clear of the
        // bottom-end counter.
        val badgeModifier = if (isWide) {
            Modifier
                .align(alignment = Alignment.TopStart)
                .padding(start = 7.dp, top = 7.dp)
        } else {
            Modifier
                .align(alignment = Alignment.BottomStart)
                .padding(start = 8.dp, bottom = 8.dp)
        }

        Badges(
            modifier = badgeModifier,
            autoplay = media.autoplay,
            looping = media.looping
        )
    }
}

@Composable
fun MediaPageIndicator(
    modifier: Modifier = Modifier,
    currentPage: Int,
    pageCount: Int
) {
    // currentPage is zero-based, so page 0 of 4 reads "1 / 4".
    Text(
        modifier = modifier
            .background(ColorPaletteB.colorB74, shape = RoundedCornerShape(40.dp))
            .padding(vertical = 4.dp, horizontal = 8.dp),
        text = "${currentPage + 1} / $pageCount",
        style = WaugTheme.typography.caption,
        color = ColorPaletteB.colorB41
    )
}
