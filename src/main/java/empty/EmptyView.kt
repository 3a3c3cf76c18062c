/*
 * Stacks up to four optional pieces and a slot in a centred column. A null piece draws nothing.
 * Because of spacedBy, the 8dp gap appears only between pieces that are drawn. EmptyStateMessage
 * passes its caption in as subtitle.
 */
package empty

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * Placeholder shown where a list has nothing to show: an optional [image], then [title],
 * [subtitle] and [message] (each only when given), centred, and [extraButton] below them.
 */
@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    image: Painter? = null,
    title: String? = null,
    subtitle: String? = null,
    message: String? = null,
    extraButton: @Composable ColumnScope.() -> Unit = {},
) {
    // The caller's modifier comes first, so the 24dp/40dp padding sits inside any size it sets.
    // CenterVertically keeps the group centred when the column is taller than its content.
    Column(
        modifier = modifier.padding(horizontal = 24.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the image as decorative for accessibility.
        image?.let { Image(painter = it, contentDescription = null) }
        title?.let {
            Text(text = it, style = AppTheme.typography.subtitle, color = AppTheme.colors.textPrimary, textAlign = TextAlign.Center)
        }
        // The subtitle and message share one style and colour; only their order tells them apart.
        subtitle?.let {
            Text(text = it, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
        }
        message?.let {
            Text(text = it, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
        }
        // The slot runs in ColumnScope, so content can align itself, as EmptyStateView centres its
        // button. The default empty lambda emits nothing and adds no gap.
        extraButton()
    }
}
