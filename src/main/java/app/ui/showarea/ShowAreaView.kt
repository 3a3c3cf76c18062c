/*
 * Renders a tappable banner card: a 114dp image, a dark-to-gray gradient laid over it, and a white
 * title with an arrow icon above a fixed caption, aligned to the start edge. The children of the
 * inner Box stack in declaration order, so the gradient covers the image and the text column draws
 * on top of both. A tap anywhere on the rounded card hands the same viewData back through
 * onClickArea.
 */
package app.ui.showarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import app.showarea.ShowAreaViewData
import app.ui.components.Image
import app.ui.edgetoedge.rippleClickable as clickableWithRipple
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme

@Composable
public fun ShowAreaView(
    modifier: Modifier = Modifier,
    viewData: ShowAreaViewData,
    onClickArea: (ShowAreaViewData) -> Unit
) {
  // Wraps the card in AppTheme with ThemeMode.LIGHT, so the AppTheme colors and typography read
  // below are resolved under that mode.
  AppTheme(ThemeMode.LIGHT) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.fillMaxWidth()
    ) {
      // The clip comes before the clickable so the ripple and the image are both cut to the 8dp
      // corners; the ripple call is also given 8dp.
      Box(
          modifier = Modifier
              .fillMaxWidth()
              .clip(RoundedCornerShape(8.dp))
              .clickableWithRipple(8.dp) {
                onClickArea.invoke(viewData)
              }
      ) {
        Image(Modifier.fillMaxWidth().height(114.dp), viewData.image)
        // The gradient has the same 114dp height as the image and runs from black at 90% opacity
        // at the top to gray at the bottom, which keeps the white text readable over any image.
        Box(
            modifier = Modifier.fillMaxWidth().height(114.dp)
                .background(Brush.verticalGradient(listOf(Color.Black.copy(
                alpha = 0.9f), Color.Gray)))
        )
        // The image and gradient set the Box height to 114dp, so this column is vertically
        // centered within that height and inset 20dp from the start edge.
        Column(
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 20.dp).fillMaxWidth()
        ) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            Text(viewData.title, color = AppTheme.colors.white, style = AppTheme.typography.title)
            // A null contentDescription marks the arrow as decorative; the title text next to it
            // carries the meaning.
            Icon(
                painterResource(DrawableResources.ic_arrow),
                contentDescription = null,
                tint = AppTheme.colors.white
            )
          }
          Spacer(Modifier.height(2.dp))
          Text(
              stringResource(StringResources.show_area_caption),
              color = AppTheme.colors.white,
              style = AppTheme.typography.caption
          )
        }
      }
    }
  }
}
