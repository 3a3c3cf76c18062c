/*
 * Shows a full-screen, swipeable gallery of the videos and images in parameter.contents, with a
 * toolbar showing the position and a back action that calls onFinish. The pager's current page
 * drives both the title and which video autoplays, so swiping to a page starts its video while the
 * other pages stay composed without autoplay.
 */
package app.activity.media3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.ui.collapse.LayoutScaffold
import app.ui.components.Image
import app.typography.AppTheme
import app.media.video.MediaVideoPlayerView
import gallery.model.MediaGallery
import toolbar.ToolbarView
import androidx.compose.ui.unit.dp
import media.MediaParameter

@Composable
fun MediaContentView(
    modifier: Modifier = Modifier,
    parameter: MediaParameter,
    onFinish: () -> Unit,
) {
    // This is the starting page; the pager uses it only when its state is first created, while the
    // page count lambda re-reads contents.size each time it is asked.
    val initialIndex = parameter.initialPage()

    val pagerState = rememberPagerState(
        initialPage = initialIndex,
        pageCount = { parameter.contents.size }
    )

    // Deriving from currentPage means readers recompose only when the settled page changes; the
    // title shows it 1-based, so page 0 of 5 reads "1/5".
    val currentPageState = remember { derivedStateOf { pagerState.currentPage } }

    LayoutScaffold(
        modifier = modifier,
        containerColor = AppTheme.colors.background,
        topBar = {
            ToolbarView(
                title = "${currentPageState.value + 1}/${parameter.contents.size}",
                containerColor = AppTheme.colors.background,
                titleColor = AppTheme.colors.onBackground,
                titleStyle = AppTheme.typography.title,
                navigationIconTint = AppTheme.colors.onBackground,
                onBack = onFinish
            )
        }) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            // keep every page composed so players stay in their state
            beyondViewportPageCount = parameter.contents.size
        ) { page ->
            when (val item = parameter.contents[page]) {
                is MediaGallery.MediaItem.ShortItem -> {
                    // Autoplay is true only for the current page, so swiping away switches it off
                    // for the previous player.
                    MediaVideoPlayerView(
                        videoUrl = item.url, autoPlay = currentPageState.value == page
                    )
                }

                is MediaGallery.MediaItem.VideoItem -> {
                    // Regular videos use the same player and autoplay rule as short items.
                    MediaVideoPlayerView(
                        videoUrl = item.url, autoPlay = currentPageState.value == page
                    )
                }

                is MediaGallery.MediaItem.ImageItem -> {
                    // Images fill the page on black, keeping their aspect ratio through Fit and
                    // leaving 60dp free at the bottom.
                    Image(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 60.dp),
                        url = item.url,
                        backgroundColor = Color.Black,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
