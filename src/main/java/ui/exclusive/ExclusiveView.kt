/*
 * Renders a titled section of exclusive activity cards, as a swipeable pager with a dot indicator
 * on compact windows and as a horizontal list of fixed-width cards on medium windows.
 * activityExclusiveView reads the size class, keeps only the card entries and passes them to the
 * content view. Each card stacks an image, a video player and a description, and in the pager also
 * a badge or label. Every card and description tap calls onClickGoods with the goods id and type
 * code. In the pager, the current page decides which card is selected: that card zooms its image,
 * autoplays its video and lights its indicator dot.
 */
package ui.exclusive

import activity.ActivityExclusiveCardViewData
import valraTec.ActivityExclusiveCardDescriptionView
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme
import app.booking3.OriginalBadge as ExclusiveBadge
import app.booking3.ExperienceBadge as ExclusiveLabel
import app.booking.model.ListLayout as BadgeType
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import app.ui.edgetoedge.SizeClass as WindowSizeClass
import common.animateFloatFromInitial
import app.ui.edgetoedge.rememberDevicePosture as rememberWindowSizeClass
import app.ui.edgetoedge.rippleClickable
import el.ActivityExclusiveViewData
import ui.exoPlayer.ExoPlayerView
import app.ui.utils.DisableOverScroll

/**
 * Draws at most one marker in the top-start corner. The badge wins when showBadge is true, and the
 * label shows only when showBadge is false and showLabel is true. With both false the box stays
 * empty. Both markers get the same BadgeType value.
 */
@Composable
private fun exclusiveImageOverlay(
    modifier: Modifier,
    viewData: ActivityExclusiveCardViewData,
) {
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        if (viewData.showBadge) {
            ExclusiveBadge(Modifier.align(Alignment.TopStart), BadgeType.WaugExclusive)
        } else if (viewData.showLabel) {
            ExclusiveLabel(Modifier.align(Alignment.TopStart), BadgeType.WaugExclusive)
        }
    }
}

@Composable
private fun activityExclusiveContentView(
    modifier: Modifier = Modifier,
    list: List<ActivityExclusiveCardViewData>,
    sizeClass: WindowSizeClass,
    onClickGoods: (Long, String) -> Unit
) {
    // The page count lambda reads list.size, so an empty list gives a pager with no pages. The
    // pager starts at page 0 with no offset.
    val pagerState = rememberPagerState(0, 0f) { list.size }

    when (sizeClass) {
        WindowSizeClass.Compact -> {
            DisableOverScroll {
                Column(
                    modifier = modifier.fillMaxWidth()
                ) {
                    // The 16dp horizontal content padding leaves room for neighbouring pages to
                    // show at the edges, with 8dp between pages.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        pageSpacing = 8.dp
                    ) { index ->
                        val item = list[index]
                        // aspectRatio(0.78f) sets height to width divided by 0.78. The whole card
                        // and the description both report the same goods id and type code.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(0.78f)
                                .rippleClickable(0.dp) { onClickGoods(item.goodsId, item.goodsType.code) }
                        ) {
                            // Only the current page is selected, so swiping away deselects the
                            // previous card. This changes its zoom target and turns off its
                            // autoplay.
                            exclusiveImage(
                                viewData = item,
                                selected = pagerState.currentPage == index
                            )
                            exclusiveImageOverlay(
                                modifier = Modifier.align(Alignment.TopStart),
                                viewData = item
                            )
                            ActivityExclusiveCardDescriptionView(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(horizontal = 14.dp)
                                    .padding(bottom = 14.dp),
                                viewData = item
                            ) { onClickGoods(item.goodsId, item.goodsType.code) }
                        }
                    }
                    // The indicator is hidden only for exactly one item. An empty list still gets
                    // the spacer and an indicator row with no dots.
                    if (list.size != 1) {
                        Spacer(modifier = Modifier.height(20.dp))
                        circlePagerIndicator(
                            pagerState = pagerState,
                            count = list.size
                        )
                    }
                }
            }
        }
        WindowSizeClass.Medium -> {
            val contentPadding = 16.dp
            LazyRow(
                modifier = modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = contentPadding),
                horizontalArrangement = Arrangement.spacedBy(contentPadding),
            ) {
                // The key joins the item's hash with its index, so equal items at different
                // positions still get distinct keys.
                items(
                    count = list.size,
                    key = {
                        "${list[it].hashCode()}-$it"
                    },
                ) { index ->
                    val item = list[index]
                    // A fixed 328dp width at ratio 0.78 makes each card about 420.5dp tall (328 /
                    // 0.78), whatever the window width.
                    Box(
                        modifier = Modifier
                            .width(328.dp)
                            .aspectRatio(0.78f)
                            .rippleClickable(0.dp) { onClickGoods(item.goodsId, item.goodsType.code) }
                    ) {
                        // There is no current page in this list, so every card is selected. All
                        // cards zoom and autoplay at the same time.
                        exclusiveImage(
                            viewData = item,
                            selected = true
                        )
                        ActivityExclusiveCardDescriptionView(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(horizontal = 14.dp)
                                .padding(bottom = 14.dp),
                            viewData = item
                        ) { onClickGoods(item.goodsId, item.goodsType.code) }
                    }
                }
            }
        }
    }
}

@Composable
fun activityExclusiveView(
    modifier: Modifier = Modifier,
    viewData: ActivityExclusiveViewData,
    onClickGoods: (Long, String) -> Unit
) {
    val sizeClass = rememberWindowSizeClass()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 30.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = viewData.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.text,
            style = AppTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(24.dp))
        // filterIsInstance drops activities that are not card data. Indices in the pager and the
        // list refer to this filtered list, not to viewData.activities.
        activityExclusiveContentView(
            list = viewData.activities.filterIsInstance<ActivityExclusiveCardViewData>(),
            sizeClass = sizeClass,
            onClickGoods = onClickGoods
        )
    }
}

@Composable
private fun circlePagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    count: Int
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each dot holds its own three animations. A page change moves the old dot and the new dot
        // toward their new targets at the same time.
        for (i in 0 until count) {
            // The current dot animates to a 10dp canvas with a 3.5dp ring radius and the primary
            // colour. The other dots shrink to a 3dp canvas with a 1.5dp radius and gray.
            val size by animateDpAsState(
                targetValue = if (pagerState.currentPage == i) 10.dp else 3.dp,
                label = "size"
            )
            val radius by animateDpAsState(
                targetValue = if (pagerState.currentPage == i) 3.5.dp else 1.5.dp,
                label = "radius"
            )
            val color by animateColorAsState(
                targetValue = if (pagerState.currentPage == i) AppTheme.colors.primary
                else AppTheme.colors.gray,
                label = "color"
            )
            indicator(size = size) {
                // The 3dp stroke is centred on the radius, so the current ring spans 2dp to 5dp
                // from the centre, which meets the edge of its 10dp canvas. A non-current ring
                // reaches 3dp from the centre.
                drawCircle(
                    color = color,
                    radius = radius.toPx(),
                    alpha = 0.7f,
                    style = Stroke(width = 3.dp.toPx())
                )
            }
        }
    }
}

@Composable
private fun indicator(
    size: Dp,
    onDraw: DrawScope.() -> Unit
) {
    Row {
        // The spacers on both sides give 6dp between adjacent dots, whatever their animated sizes.
        Spacer(modifier = Modifier.width(3.dp))
        Canvas(
            modifier = Modifier.size(size),
            onDraw = onDraw
        )
        Spacer(modifier = Modifier.width(3.dp))
    }
}

@Composable
private fun exclusiveImage(
    modifier: Modifier = Modifier,
    viewData: ActivityExclusiveCardViewData,
    selected: Boolean
) {
    // Clipping here rounds the placeholder, the zoomed image and the video together. This keeps a
    // scaled image inside the card's 8dp corners.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp))
    ) {
        // The painter loads the URL, and its state flow is collected so the Box recomposes once
        // loading finishes.
        val painter = rememberAsyncImagePainter(viewData.imageFileUrl)
        val state by painter.state.collectAsState()

        // While loading, or after an error, the placeholder drawable fills the card instead of the
        // network image.
        if (state is AsyncImagePainter.State.Success) {
            // The loaded image slowly zooms in while its card is selected.
            val scale by animateFloatFromInitial(
                selected,
                1f,
                if (selected) 2f else 1f,
                tween(durationMillis = 12000, easing = LinearEasing)
            )
            // The scale targets 2 while selected and 1 otherwise, over 12000 ms with linear
            // easing. Halfway through a zoom-in, the image is at about 1.5x.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .scale(scale)
            ) {
                // matchParentSize fills the scaled box, and Crop keeps the image's own proportions
                // while covering the card.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            }
        } else {
            Image(
                painter = painterResource(id = DrawableResources.placeholder),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // The player is drawn after the image, so it sits on top of it. Its autoPlay follows
        // selected, which is true for every card in the medium list.
        ExoPlayerView(
            modifier = Modifier.fillMaxSize(),
            videoUrl = viewData.videoFileUrl,
            autoPlay = selected
        )
    }
}
