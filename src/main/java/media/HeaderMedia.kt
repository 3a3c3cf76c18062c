package media

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import gallery.model.MediaGallery
import image.NetworkImage
import ui.exoPlayer.ExoPlayerView

/** The URL of any media item, image or video. */
private val MediaGallery.MediaItem.url: String
    get() = when (this) {
        is MediaGallery.MediaItem.ImageItem -> url
        is MediaGallery.MediaItem.VideoItem -> url
        is MediaGallery.MediaItem.ShortItem -> url
    }

/** One media item filling [modifier]: a muted looping video for video items, else the image. */
@Composable
private fun HeaderMediaItem(modifier: Modifier, item: MediaGallery.MediaItem, onClick: () -> Unit) {
    Box(modifier = modifier.background(AppTheme.colors.surfaceVariant).clickable(onClick = onClick)) {
        when (item) {
            is MediaGallery.MediaItem.ImageItem -> NetworkImage(modifier = Modifier.fillMaxSize(), url = item.url)
            else -> ExoPlayerView(modifier = Modifier.fillMaxSize(), videoUrl = item.url)
        }
    }
}

/**
 * The header media of a compact screen: one item a page, with the page number over the bottom
 * end once there are two or more. [isWide] gives a wider frame (3:2) than the default (1.13:1). A
 * tap reports the page and the URLs of all items.
 */
@Composable
fun CompactHeaderMedia(
    modifier: Modifier = Modifier,
    media: MediaGallery,
    isWide: Boolean,
    onClickContent: (Int, List<String>) -> Unit,
) {
    val urls = media.contents.map { it.url }
    val pagerState = rememberPagerState { media.contents.size }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(if (isWide) 1.5f else 1.13f)
            .background(AppTheme.colors.surfaceVariant)
    ) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            HeaderMediaItem(Modifier.fillMaxSize(), media.contents[page]) { onClickContent(page, urls) }
        }
        if (media.contents.size > 1) {
            Text(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp)
                    .background(Color(0x99000000), RoundedCornerShape(40.dp))
                    .padding(vertical = 4.dp, horizontal = 8.dp),
                text = "${pagerState.currentPage + 1} / ${media.contents.size}",
                style = AppTheme.typography.caption,
                color = Color.White,
            )
        }
    }
}

/**
 * The header media of a medium screen: the items side by side in a row of 320dp tiles. A tap
 * reports the item's position and the URLs of all items.
 */
@Composable
fun MediumHeaderMedia(
    modifier: Modifier = Modifier,
    media: MediaGallery,
    onClickContent: (Int, List<String>) -> Unit,
) {
    val urls = media.contents.map { it.url }
    LazyRow(
        modifier = modifier.fillMaxWidth().height(320.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        itemsIndexed(media.contents) { index, item ->
            HeaderMediaItem(
                Modifier.height(320.dp).aspectRatio(1.13f).clip(RoundedCornerShape(4.dp)),
                item,
            ) { onClickContent(index, urls) }
        }
    }
}
