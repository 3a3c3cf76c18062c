package app.ui.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.BulletTextView
import app.ui.components.TextStyleType

/** Each item's title (when it has one) over its lines as bullets; groups are 20dp apart. */
@Composable
fun InfoListView(
    modifier: Modifier = Modifier,
    items: List<InfoItem>,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        items.forEach { item ->
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                item.title?.let { title ->
                    Text(
                        text = title,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.subtitle,
                    )
                }
                item.contents.forEach { line ->
                    BulletTextView(type = TextStyleType.Body2R22, text = line)
                }
            }
        }
    }
}
