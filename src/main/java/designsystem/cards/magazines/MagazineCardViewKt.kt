/*
 * Two composables draw a magazine card, both inside a forced light theme. Each stacks the cover
 * image filling the card, a translucent black gradient and the white title on top. The cover-flow
 * variant takes its width from the parent with a 0.72 aspect ratio, shades the bottom half and is
 * clickable only on request. The fixed variant is 224 by 300 dp, shades the top half and is always
 * clickable. Both report a click as the item's id and title.
 */
package designsystem.cards.magazines

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import app.typography.Theme
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.edgetoedge.roundedRippleClickable
import magazine.MagazineCardViewData

@Composable
fun MagazineCardForCoverFlowView(
    modifier: Modifier = Modifier,
    viewData: MagazineCardViewData,
    isClickable: Boolean,
    onClickItem: (itemId: String, name: String) -> Unit,
) {
    Theme(theme = ThemeMode.LIGHT) {
        // When isClickable is false, an empty Modifier is chained. No ripple or click handler is
        // attached, so onClickItem is never called.
        val newModifier = if (isClickable) {
            Modifier
                .roundedRippleClickable(radius = 8.dp) {
                    onClickItem(viewData.id, viewData.title)
                }
        } else Modifier
        // Box stacks its children in declaration order, so the gradient and the title paint above
        // the image.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .aspectRatio(0.72f)
                .then(newModifier)
        ) {
            Image(
                imageUrl = viewData.cardImage,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
            )
            // The 1.44 ratio is twice the card's 0.72, so this overlay is half the card's height.
            // A 288 dp wide card is 400 dp tall, and the overlay is 200 dp, anchored at the bottom
            // and fading from transparent to 50% black behind the title.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .aspectRatio(1.44f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                AppTheme.colors.black.copy(alpha = 0f),
                                AppTheme.colors.black.copy(alpha = 0.5f)
                            )
                        )
                    )
            )
            // The title sits at the bottom start, inset 30 dp, and is cut with an ellipsis after
            // three lines.
            Text(
                text = viewData.title,
                style = AppTheme.typography.title,
                color = AppTheme.colors.white,
                overflow = TextOverflow.Ellipsis, maxLines = 3,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(30.dp)

            )

        }
    }

}

@Composable
fun MagazineCardView(
    modifier: Modifier = Modifier,
    viewData: MagazineCardViewData,
    onClickItem: (itemId: String, name: String) -> Unit,
) {
    Theme(theme = ThemeMode.LIGHT) {
        // Padding comes before the size and click modifiers. The card takes 240 by 316 dp, but
        // only the inner 224 by 300 dp area shows the ripple and takes clicks.
        Box(
            modifier = modifier
                .padding(8.dp)
                .width(224.dp)
                .height(300.dp)
                .roundedRippleClickable(radius = 8.dp) {
                    onClickItem(viewData.id, viewData.title)
                }
        ) {
            Image(
                imageUrl = viewData.cardImage,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
            )
            // With no alignment, this 150 dp overlay sits at the top and covers half of the 300 dp
            // card. It fades from 50% black to transparent going down.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                AppTheme.colors.black.copy(alpha = 0.5f),
                                AppTheme.colors.black.copy(alpha = 0f)
                            )
                        )
                    )
            )
            // With no alignment, the title sits top-start over the darkened top half.
            Text(
                text = viewData.title,
                style = AppTheme.typography.caption,
                color = AppTheme.colors.white,
                overflow = TextOverflow.Ellipsis, maxLines = 3,
                modifier = Modifier
                    .padding(24.dp)
            )
        }
    }
}
