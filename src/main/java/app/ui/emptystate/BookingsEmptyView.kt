/*
 * Draws a vertically scrollable empty-state panel with a decorative icon, a title line, a
 * secondary line and a rounded, filled label that acts as the purchase button. The outer Box takes
 * the full width and scrolls, and the Column inside it is centred and stacks its children from the
 * top with fixed gaps. The texts are shown exactly as passed in, and the only interaction is a tap
 * on the button label, which calls onClickPurchase.
 */
package app.ui.emptystate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import kr.co.belrato.waug.DrawableResources

@Composable
fun WeldaLorBookingsEmptyView(
    modifier: Modifier = Modifier,
    message: String,
    subMessage: String,
    buttonText: String,
    onClickPurchase: () -> Unit
) {

    // The padding comes after verticalScroll, so the 8.dp inset lies inside the scrolled content
    // rather than around the scrolling viewport.
    Box(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(8.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(DrawableResources.emptyIcon),
                contentDescription = null
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = message,
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary
            )

            Spacer(modifier = Modifier.height(9.dp))

            Text(
                text = subMessage,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textSecondary
            )

            Spacer(modifier = Modifier.height(30.dp))

            // Modifier order matters here: the background is drawn first so the ripple shows above
            // it, the 8.dp ripple radius matches the background corner, and the padding comes last
            // so the tappable area includes it.
            Text(
                text = buttonText,
                modifier = Modifier
                    .background(AppTheme.colors.primary, RoundedCornerShape(8.dp))
                    .roundedClickable(8.dp, onClick = onClickPurchase)
                    .padding(horizontal = 18.dp, vertical = 12.dp),
                style = AppTheme.typography.body,
                color = AppTheme.colors.textOnPrimary
            )
        }
    }
}
