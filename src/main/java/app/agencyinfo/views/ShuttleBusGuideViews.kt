/*
 * Renders a shuttle bus guide: a secondary-colored label title, a 16.dp gap, then a bordered,
 * padded box that shows each string in shuttleBusInfos as a bullet line. Entries appear in list
 * order, with 4.dp spacers only between items.
 */
package app.agencyinfo.views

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.border
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText

@Composable
fun ShuttleBusGuideView(
    modifier: Modifier = Modifier,
    shuttleBusInfos: List<String>,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringResources.shuttleBusGuideTitle),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.label
        )
        Spacer(Modifier.height(16.dp))
        // The border comes before the padding, so the 1.dp divider-colored outline sits outside
        // the 16.dp inner spacing; an empty list still draws the bordered box with only padding
        // inside.
        Column(
            modifier = Modifier.border(
                width = 1.dp,
                color = AppTheme.colors.divider
            ).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            shuttleBusInfos.forEachIndexed { index, it ->
                bulletText(style = TextStyleType.Body3R22, text = it)

                // Checking against lastIndex puts spacers only between entries; for example, three
                // entries (indices 0, 1, 2) get spacers after 0 and 1, and none after the last.
                if (index != shuttleBusInfos.lastIndex) {
                    Spacer(Modifier.height(4.dp))
                }
            }
        }
    }
}
