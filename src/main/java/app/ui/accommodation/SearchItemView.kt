/*
 * Draws a full-width row with a rounded 12dp border and background, an icon, and one line of text,
 * and calls onClick when any part of the row is tapped. The text is the title, or the subtitle in
 * the hint color when the title is empty.
 */
package app.ui.accommodation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import extensions.roundedBorder
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.typography.AppTheme

/**
 * The subtitle defaults to empty and is shown only in place of an empty title, so it never appears
 * next to a title.
 */
@Composable
fun SearchItemContent(
    modifier: Modifier = Modifier,
    icon: Painter,
    title: String,
    subtitle: String = "",
    onClick: () -> Unit,
) {
    // Padding comes after the clickable, so the tappable and ripple area covers the padded edges,
    // at the same 12dp radius as the border.
    Row(modifier = modifier
        .fillMaxWidth()
        .roundedBorder(
            radius = 12.dp,
            backgroundColor = AppTheme.colors.searchBackground,
            borderColor = AppTheme.colors.searchBorder,
        )
        .roundedClickable(radius = 12.dp, onClick = onClick)
        .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description leaves the icon unannounced by accessibility services, so
        // only the text describes the row.
        Image(
            painter = icon,
            contentDescription = null,
        )

        // The weighted text fills the width left after the icon and spacer; if both title and
        // subtitle are empty it shows nothing, in the hint color.
        Spacer(modifier = Modifier.width(8.dp))
        // An empty title shows subtitle in the hint color instead.
        Text(
            text = title.ifEmpty { subtitle },
            modifier = Modifier.weight(1f),
            color = if (title.isEmpty()) AppTheme.colors.hintText
                    else AppTheme.colors.primaryText,
            style = AppTheme.typography.body,)
    }
}
