/*
 * Lays out pass-type groups as one scrolling column. Each PassTypeGroup becomes an inner column,
 * with its parent line as a subtitle-styled heading and each child as a bullet line below it, in
 * list order.
 */
package passtypeview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.BulletTextView
import app.ui.components.TextStyleType
import passtypedata.PassTypeGroup

/** Each group's parent as a heading with its children as bullets below; the list scrolls. */
@Composable
fun PassTypeGroupList(
    modifier: Modifier = Modifier,
    items: List<PassTypeGroup>,
) {
    // Padding comes after verticalScroll in the modifier chain, so it is applied inside the
    // scrolling content and scrolls away with it. The 24dp spacing separates one group from the
    // next.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // An empty items list leaves only the padded, empty column. A group with no children shows
        // just its heading.
        items.forEach { group ->
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = group.parent,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.subtitle,
                )
                group.children.forEach { child ->
                    BulletTextView(type = TextStyleType.Body2R22, text = child)
                }
            }
        }
    }
}
