/*
 * Shows a headline title with a secondary subtitle under it in a full-width column, with 8dp
 * between the two lines of text.
 */
package ui.themes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun ThemeTitleView(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
) {
    // The column pads only the top (20dp) and bottom (30dp). Each Text adds its own 16dp side
    // padding, so any background set through the modifier still reaches the screen edges.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 20.dp,
                end = 0.dp,
                bottom = 30.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // No maxLines is set, so a long title wraps onto as many lines as it needs and is not cut
        // to one line.
        Text(
            modifier = Modifier.padding(
                horizontal = 16.dp
            ),
            text = title,
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.headline,
        )

        Spacer(
            modifier = Modifier.height(8.dp)
        )

        // The subtitle is limited to two lines, and anything longer ends in an ellipsis.
        Text(
            modifier = Modifier.padding(
                horizontal = 16.dp
            ),
            text = subTitle,
            color = AppTheme.colors.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.body,
        )
    }
}
