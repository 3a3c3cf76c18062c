/*
 * Draws a round, shadowed cart button that calls onClickCart on tap. When cartCount is positive,
 * it also shows a small accent-coloured badge with the count. The Box stacks the badge over the
 * icon in its lower right corner.
 */
package home.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.ui.edgetoedge.shapedClickable
import app.ui.squaretext.squareTextView
import app.typography.AppTheme

@Composable
fun HomeCartIcon(
    modifier: Modifier = Modifier,
    cartCount: Int,
    onClickCart: () -> Unit
) {
    // The Box aligns children to TopStart, so the icon sits there; the badge sets its own
    // BottomEnd alignment instead.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The background comes after the click modifier and before the 8 dp padding, so the circle
        // fill also covers the inset around the glyph.
        Icon(
            painter = painterResource(DrawableResources.cartIcon),
            contentDescription = null,
            modifier = Modifier
                .shadow(6.dp, RoundedCornerShape(25.dp))
                .shapedClickable(shape = CircleShape, onClick = onClickCart)
                .background(AppTheme.colors.background, CircleShape)
                .padding(8.dp),
            tint = AppTheme.colors.primary
        )
        // A count of 0 or below shows no badge; 5 shows "5" and 120 shows "99". The outer 2 dp
        // padding moves the circle in from the corner, and the inner 1 dp keeps the text off its
        // edge.
        if (cartCount > 0) {
            // counts above 99 are shown as "99"
            squareTextView(
                modifier = Modifier.align(Alignment.BottomEnd)
                    .padding(2.dp)
                    .background(AppTheme.semanticColors.background.accent, CircleShape)
                    .padding(1.dp),
                text = if (cartCount > 99) "99" else "$cartCount",
                style = AppTheme.typography.badge,
                color = AppTheme.semanticColors.text.onAccent
            )
        }
    }
}
