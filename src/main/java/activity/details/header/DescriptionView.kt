/*
 * Shows a block of text inside a full-width box whose background, border and text colours are all
 * supplied by the caller, so one view can serve differently styled notices.
 */
package activity.details.header

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder

@Composable
fun DescriptionView(
    modifier: Modifier = Modifier,
    notificationText: String,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color
) {
  // The padding is applied after backgroundWithBorder, so the 16dp vertical and 20dp horizontal
  // inset lies inside the styled area and the text never touches its edge.
  Box(
      modifier =
          modifier
              .fillMaxWidth()
              .backgroundWithBorder(12.dp, backgroundColor, borderColor = borderColor)
              .padding(vertical = 16.dp, horizontal = 20.dp)) {
        Text(
            text = notificationText,
            color = textColor,
            style = AppTheme.typography.body)
      }
}
