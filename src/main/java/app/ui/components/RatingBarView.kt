package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.res2.DrawableResources
import app.typography.AppTheme

/**
 * Star rating bar that draws five stars and fills them up to [rating].
 *
 * @param modifier Modifier to be applied to the composable.
 * @param rating Current rating value (0-5).
 * @param spacing Gap between star icons.
 * @param unratedColor Tint of the stars drawn underneath.
 * @param ratedColor Tint of the stars drawn on top, cut off at the rating.
 * @param useFullIcon Whether to use the full star icon (true) or base star icon (false).
 */
@Composable
fun RatingBarView(
    modifier: Modifier = Modifier,
    rating: Float,
    spacing: Dp = 0.dp,
    unratedColor: Color = AppTheme.colors.starEmpty,
    ratedColor: Color = AppTheme.colors.starFilled,
    useFullIcon: Boolean = false,
) {
    val drawableId = if (useFullIcon) DrawableResources.star_full else DrawableResources.star_base
    val icon = ImageBitmap.imageResource(drawableId)
    // The bitmap's pixel size is converted to dp so the box matches the drawn icons exactly.
    val iconH = with(LocalDensity.current) { icon.height.toDp() }
    val iconW = with(LocalDensity.current) { icon.width.toDp() }
    val spacingPx = with(LocalDensity.current) { spacing.toPx() }

    Box(
        modifier = modifier
            .width(iconW * NUMBER_OF_STARS + (NUMBER_OF_STARS - 1) * spacing)
            .height(iconH)
            .drawBehind {
                drawRating(rating, icon, unratedColor, ratedColor, spacingPx)
            },
    )
}

private fun DrawScope.drawRating(
    rating: Float,
    icon: ImageBitmap,
    unratedColor: Color,
    ratedColor: Color,
    spacingPx: Float,
) {
    val iconW = icon.width.toFloat()
    val iconH = icon.height.toFloat()
    // For rating 3.5, partial is 0.5 and full is 3. Full counts how many gaps lie before the cut.
    val partial = rating - rating.toInt()
    val full = (rating - partial).toInt()
    val numberOfStars = NUMBER_OF_STARS

    for (i in 0 until numberOfStars) {
        drawImage(
            image = icon,
            topLeft = Offset(iconW * i + i * spacingPx, 0f),
            colorFilter = ColorFilter.tint(unratedColor),
        )
    }

    // Rated stars go in their own layer, so the Clear rectangle erases only them and leaves the
    // unrated stars underneath visible.
    drawWithLayer {
        for (i in 0 until numberOfStars) {
            drawImage(
                image = icon,
                topLeft = Offset(iconW * i + i * spacingPx, 0f),
                colorFilter = ColorFilter.tint(ratedColor),
            )
        }
        // Cut the rated layer off right after the rating.
        val startX = rating * iconW + full * spacingPx
        drawRect(
            color = Color.Transparent,
            topLeft = Offset(startX, 0f),
            size = Size(numberOfStars * iconW + (numberOfStars - 1) * spacingPx - startX, iconH),
            blendMode = BlendMode.Clear,
        )
    }
}

private fun DrawScope.drawWithLayer(block: DrawScope.() -> Unit) {
    val canvas = drawContext.canvas.nativeCanvas
    // With null bounds the layer covers the whole canvas. restoreToCount composites it back onto
    // the unrated stars.
    val saveCount = canvas.saveLayer(null, null)
    block()
    canvas.restoreToCount(saveCount)
}

private const val NUMBER_OF_STARS = 5
