/*
 * Draws a fixed 224 by 300 dp theme card in the light theme. A network image fills the card, a
 * gradient darkens its top 150 dp, and a title and subtitle sit over it. Box children stack in
 * declaration order, so the gradient and text paint over the image. A tap anywhere passes the view
 * data's id and title to onClickItem.
 */
package app.ui.themes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import designsystem.AppTheme
import designsystem.ProvideAppTheme
import extensions.roundedClickable
import image.NetworkImage
import themecard.ThemeCardViewData
import app.booking.model.ThemeMode

@Composable
public fun ThemeCardView(modifier: Modifier = Modifier, viewData: ThemeCardViewData, onClickItem: (themeId: String, themeTitle: String) -> Unit) {
    // Pins the card to ThemeMode.LIGHT for the AppTheme values read below.
    ProvideAppTheme(ThemeMode.LIGHT) {
        // The caller's modifier goes outermost and padding comes before shadow and size, so the 8
        // dp gap lies outside both the shadow and the 224 by 300 dp box.
        Box(
            modifier = modifier
                .padding(8.dp)
                .shadow(8.dp, RoundedCornerShape(8.dp))
                .width(224.dp)
                .height(300.dp)
                .roundedClickable(8.dp, onClick = { onClickItem(viewData.id, viewData.title) })
        ) {
            // Clipped to the same 8 dp corners as the shadow, so the image stays inside the
            // rounded outline.
            NetworkImage(
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                viewData.image,
                AppTheme.colors.onOverlay
            )
            // Darkening gradient over the top of the image
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                AppTheme.colors.overlay.copy(alpha = 0.5f),
                                AppTheme.colors.overlay.copy(alpha = 0f)
                            )
                        )
                    )
            )
            // Text starts 24 dp inside the card with 10 dp between the two lines, which places it
            // within the darkened band at the top.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Title and subtitle stop at three and two lines and end in an ellipsis, so longer
                // text is cut instead of wrapping further.
                Text(modifier = Modifier
                    .fillMaxWidth(), text = viewData.title, style = AppTheme.typography.title, color = AppTheme.colors.onOverlay, overflow = TextOverflow.Ellipsis, maxLines = 3)
                Text(modifier = Modifier
                    .fillMaxWidth(), text = viewData.subTitle, style = AppTheme.typography.body, color = AppTheme.colors.onOverlay, overflow = TextOverflow.Ellipsis, maxLines = 2)
            }
        }
    }
}
