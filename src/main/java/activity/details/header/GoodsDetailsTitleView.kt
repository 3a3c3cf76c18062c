/*
 * Draws a title row made of an optional fixed 18dp icon followed by the title text. The caller
 * supplies the text style, the colour and an outer modifier, and that modifier is always stretched
 * to full width.
 */
package activity.details.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.res.DrawableIds

@Composable
fun GoodsDetailsTitleView(
    modifier: Modifier = Modifier,
    title: String,
    style: TextStyle,
    color: Color,
    showIcon: Boolean = false,
) {
    Row (
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is off by default, so the title starts at the row's left edge unless the caller
        // asks for it.
        if (showIcon) {
            // A null content description marks the icon as decorative, so accessibility services
            // read only the title text.
            Image(
                painter = painterResource(DrawableIds.titleIcon),
                contentDescription = null,
                modifier = Modifier
                    .height(18.dp)
                    .width(18.dp)
            )

            // The 6dp gap exists only alongside the icon, so no leading space appears when the
            // icon is hidden.
            Spacer(modifier = Modifier.width(6.dp))
        }

        Text(
            text = title,
            color = color,
            style = style
        )
    }
}
