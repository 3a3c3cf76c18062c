/*
 * Draws a tintable, clickable cart icon with a round count badge at its bottom end corner. The
 * badge appears only when the count is positive.
 */
package Sj

import app.ui.squaretext.squareTextView
import app.ui.edgetoedge.roundedRippleClickable
import app.res2.DrawableResources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun CartIconView(
    modifier: Modifier = Modifier,
    count: Int,
    color: Color = AppTheme.colors.icon,
    onClickCart: () -> Unit,
) {
    Box(contentAlignment = Alignment.TopStart, modifier = modifier) {
        Icon(
            painter = painterResource(DrawableResources.cartIcon),
            contentDescription = null,
            modifier = Modifier
                .roundedRippleClickable(
                    shape = CircleShape,
                    onClick = onClickCart
                ).padding(6.dp),
            tint = color
        )
        if (count > 0) {
            squareTextView(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(AppTheme.semanticColors.fill.accent, CircleShape)
                    .padding(1.dp),
                text = if (count > 99) "99" else count.toString(),
                style = AppTheme.typography.badge,
                color = AppTheme.semanticColors.content.onAccent
            )
        }
    }
}
