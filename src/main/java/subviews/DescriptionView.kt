/*
 * Renders the room description section, with a title read from string resources above the
 * description text. Both texts use theme colours and typography. The padding and spacing match the
 * content section, so the two sections line up when stacked.
 */
package subviews

import accommodation.detail4.AccommodationRoomDetailViewData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res3.StringRes
import app.typography.AppTheme
import androidx.compose.material.Text

@Composable
fun DescriptionView(
    modifier: Modifier = Modifier,
    description: AccommodationRoomDetailViewData.Description,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Unlike ContentView, the title is not passed in by the caller; it comes from resources
        // and follows the device locale.
        Text(
            text = stringResource(StringRes.descriptionTitle),
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.sectionTitle,
        )
        // The whole description is one Text, and no line limit is set here, so it wraps to the
        // full width.
        Text(
            text = description.content,
            color = AppTheme.colors.bodyText,
            style = AppTheme.typography.body,
        )
    }
}
