/*
 * Renders a description block: a themed divider across the top, a fixed 30 dp gap, then the given
 * text in the secondary body style.
 */
package renbevan.main.description

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun RenbevanDescriptionView(
    modifier: Modifier = Modifier,
    description: String
) {
    // The two padding calls add up rather than replace each other, so the content gets 16 dp on
    // each side, 10 dp above the divider and 30 dp below the text.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(
            color = AppTheme.semanticColors.divider
        )
        Spacer(modifier = Modifier.height(30.dp))
        Text(
            text = description,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
    }
}
