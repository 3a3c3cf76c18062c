/*
 * Renders a gallery section as a box of fixed proportions, filled with tiles whose arrangement
 * depends on how many items there are and on whether any item is a short item. SectionMediaView
 * picks one of five private layout functions. Each layout marks only its first tile for high
 * quality, and each reports a click as the tile's index. SectionMediaView forwards that index to
 * the caller together with the full contents list. When there are more items than tiles, an
 * overlaid button also reports index 0. Autoplay and looping badges are placed last, so they sit
 * above the tiles.
 */
package app.activity.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.spacer
import gallery.model.MediaGallery

/**
 * Routes by short type and by count. For example, three items with one short item go to
 * shortTwoMediaLayout, which shows two tiles plus the button, while three regular items go to
 * regularMultipleMediaLayout. Each else branch reads items at fixed indexes, and the counts routed
 * to it satisfy those reads for any non-empty list.
 */
@Composable
internal fun SectionMediaView(
    modifier: Modifier,
    media: MediaGallery,
    onClickContent: (clickedMediaIndex: Int, mediaItems: List<MediaGallery.MediaItem?>) -> Unit,
) {
    val mediaContents = media.contents
    // A single short item switches the whole section to the short layouts, even when the other
    // items are regular.
    val isShortType = mediaContents.any { it is MediaGallery.MediaItem.ShortItem }

    // The box's width is 1.98 times its height, so every layout divides this same area.
    Box(
        modifier = modifier
            .fillMaxSize()
            .aspectRatio(1.98f),
        contentAlignment = Alignment.Center,
    ) {
        if (isShortType) {
            when (mediaContents.size) {
                1 -> {
                    singleMediaLayout(mediaContents) { onClickContent(it, mediaContents) }
                }

                // With three short items the third one gets no tile of its own; it is reached only
                // through the button, which reports index 0.
                2, 3 -> {
                    shortTwoMediaLayout(mediaContents) { onClickContent(it, mediaContents) }
                }

                else -> {
                    shortMultipleMediaLayout(mediaContents) { onClickContent(it, mediaContents) }
                }
            }
        } else {
            when (mediaContents.size) {
                1 -> {
                    singleMediaLayout(mediaContents) { onClickContent(it, mediaContents) }
                }

                2 -> {
                    regularTwoMediaLayout(mediaContents) { onClickContent(it, mediaContents) }
                }

                else -> {
                    regularMultipleMediaLayout(mediaContents) { onClickContent(it, mediaContents) }
                }
            }
        }

        spacer(Modifier)
        // Drawn after the layouts inside the same Box, so the badges overlap the top-left tile.
        drawBadges(
            modifier = Modifier.align(Alignment.TopStart),
            isAutoPlay = media.autoplay,
            isLooping = media.looping,
        )
    }
}

/**
 * Shows three tiles. It is reached for three or more regular items, so indexes 0 to 2 always
 * exist.
 */
@Composable
private fun regularMultipleMediaLayout(media: List<MediaGallery.MediaItem>, onClick: (Int) -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Against the right column's weight of 1, the width left after the 8dp spacer splits
            // 2.2:1, which gives about 69% to item 0 and 31% to the column.
            val highContentRatio = 2.2f
            drawContent(
                modifier = Modifier
                    .weight(highContentRatio)
                    .fillMaxHeight(),
                media = media[0],
                useHighQuality = true,
            ) { onClick(0) }

            val margin = 8f
            Spacer(Modifier.size(margin.dp))

            // Items 1 and 2 split the column height equally after the 8dp gap between them.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(margin.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                drawContent(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    media = media[1],
                    useHighQuality = false,
                ) { onClick(1) }

                drawContent(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    media = media[2],
                    useHighQuality = false,
                ) { onClick(2) }
            }
        }

        // Only three tiles fit, so any further items are reachable only through this button, which
        // reports the same index as the first tile.
        if (media.size > 3) {
            ViewAllButton(
                modifier = Modifier.align(Alignment.BottomEnd),
            ) { onClick(0) }
        }
    }
}

/**
 * Uses the same 2.2:1 width split as the multi-item layout, but item 1 fills the whole right side
 * at full height. No button is needed because exactly two items arrive here.
 */
@Composable
private fun regularTwoMediaLayout(media: List<MediaGallery.MediaItem>, onClick: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val highContentRatio = 2.2f
        drawContent(
            modifier = Modifier
                .weight(highContentRatio)
                .fillMaxHeight(),
            media = media[0],
            useHighQuality = true,
        ) { onClick(0) }

        val margin = 8.dp
        Spacer(Modifier.size(margin))

        drawContent(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            media = media[1],
            useHighQuality = false,
        ) { onClick(1) }
    }
}

/**
 * Shows four tiles. It is reached only for four or more short items. Ignoring spacers, item 0
 * takes 1/2.9, about 34% of the width, and the 1.9 remainder splits evenly between item 1 and a
 * column that stacks items 2 and 3.
 */
@Composable
private fun shortMultipleMediaLayout(media: List<MediaGallery.MediaItem>, onClick: (Int) -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawContent(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                media = media[0],
                useHighQuality = true,
            ) { onClick(0) }

            // One margin value serves both spacers and the column gap, so all gaps between tiles
            // are 8dp.
            val margin = 8f
            Spacer(Modifier.size(margin.dp))

            Row(
                modifier = Modifier.weight(1.9f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawContent(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    media = media[1],
                    useHighQuality = false,
                ) { onClick(1) }

                Spacer(Modifier.size(margin.dp))

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(margin.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    drawContent(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize(),
                        media = media[2],
                        useHighQuality = false,
                    ) { onClick(2) }

                    drawContent(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize(),
                        media = media[3],
                        useHighQuality = false,
                    ) { onClick(3) }
                }
            }
        }

        // Only four tiles fit here, so a fifth item or later is reachable only through the button.
        if (media.size > 4) {
            ViewAllButton(
                modifier = Modifier.align(Alignment.BottomEnd),
            ) { onClick(0) }
        }
    }
}

/**
 * Unlike the regular two-item layout, the first tile is the narrower one here, at a 1:1.9 split of
 * the width after the spacer.
 */
@Composable
private fun shortTwoMediaLayout(media: List<MediaGallery.MediaItem>, onClick: (Int) -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawContent(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                media = media[0],
                useHighQuality = true,
            ) { onClick(0) }

            val margin = 8.dp
            Spacer(Modifier.size(margin))

            drawContent(
                modifier = Modifier
                    .weight(1.9f)
                    .fillMaxHeight(),
                media = media[1],
                useHighQuality = false,
            ) { onClick(1) }
        }

        // Exactly three is the only overflow case possible here, because four or more short items
        // are routed to shortMultipleMediaLayout.
        if (media.size == 3) {
            ViewAllButton(
                modifier = Modifier.align(Alignment.BottomEnd),
            ) { onClick(0) }
        }
    }
}

/**
 * Called only with a single-item list, so media[0] is the whole content, drawn full width in high
 * quality and reported as index 0.
 */
@Composable
private fun singleMediaLayout(media: List<MediaGallery.MediaItem>, onClick: (Int) -> Unit) {
    drawContent(
        modifier = Modifier.fillMaxWidth(),
        media = media[0],
        useHighQuality = true,
    ) { onClick(0) }
}
