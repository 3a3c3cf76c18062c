/*
 * Lays out a full-width section with a title bar and a list of generic items. Each item is drawn
 * by the caller's content lambda inside its own padded column, and thick dividers separate
 * neighbouring items.
 */
package reserve.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * The content lambda runs in ColumnScope, so what it emits stacks vertically inside the item's
 * padded column.
 */
@Composable
fun <T> ReserveInfoScaffold(
    modifier: Modifier = Modifier,
    title: String,
    items: List<T>,
    content: @Composable ColumnScope.(T, Int) -> Unit
) {
    Column(
        modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
    ) {
        Text(
            title,
            Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface)
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )

        items.forEachIndexed { i, entity ->
            Column(Modifier.padding(horizontal = 16.dp, vertical = 30.dp)) {
                // Each item is passed with its index.
                content.invoke(this, entity, i)
            }

            // A divider is drawn only between items: with three items, indices 0 and 1 get one and
            // the last gets none, and an empty list shows just the title.
            if (i < (items.size - 1)) {
                Divider(thickness = 10.dp, color = AppTheme.semanticColors.divider)
            }
        }
    }
}
