/*
 * Renders a room-detail section made of a themed title above a grid of bullet items taken from
 * content.contents. The outer column places the title and the grid 16dp apart. The inner column
 * stacks the rows 10dp apart. Each row holds at most two bullets.
 */
package subviews

import accommodation.detail4.AccommodationRoomDetailViewData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import androidx.compose.material.Text

@Composable
fun ContentView(
    modifier: Modifier = Modifier,
    title: String,
    content: AccommodationRoomDetailViewData.Content,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.sectionTitle,
        )

        // If content.contents is empty, chunked yields no rows, so only the title is drawn.
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Two bullet items per row
            content.contents.chunked(2).forEach { rowContents ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Here `content` is the row's string, not the function parameter. Each bullet
                    // takes weight 1f, so a lone item in the last row spans the whole width: 5
                    // items become rows of 2, 2 and 1.
                    rowContents.forEach { content ->
                        bulletText(
                            modifier = Modifier.weight(1f),
                            style = TextStyleType.Body2R22,
                            text = content,
                            bulletColor = AppTheme.colors.bullet,
                            textColor = AppTheme.colors.bodyText,
                        )
                    }
                }
            }
        }
    }
}
