/*
 * Shows a titled birth field: a label above a rounded, bordered box that shows the given birth
 * text, or a hint when it is null. Tapping the box calls onClickSelectBirth. The composable keeps
 * no state, so the caller supplies the value and handles the selection.
 */
package birth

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
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import resources.StringResources
import app.typography.AppTheme

@Composable
internal fun SelectedBirthView(modifier: Modifier = Modifier, birth: String?, onClickSelectBirth: () -> Unit) {
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(StringResources.selectedBirthTitle),
            color = AppTheme.colors.labelText,
            style = AppTheme.typography.label,
        )
        Spacer(Modifier.height(10.dp))
        // A null birth falls back to the localized hint. The text color below uses the same null
        // check, so the hint is drawn in the placeholder color and a real value in the value
        // color.
        val hint = birth ?: stringResource(StringResources.selectBirthHint)
        // Background and click come before padding, so the fill and the tap area both cover the
        // box along with its inner padding.
        Text(
            text = hint,
            modifier = Modifier
                .fillMaxWidth()
                .roundedBackground(
                    12.dp,
                    borderColor = AppTheme.colors.fieldBorder, backgroundColor = AppTheme.colors.fieldBackground,
                )
                .roundedRippleClickable(12.dp, onClick = onClickSelectBirth)
                .padding(horizontal = 20.dp, vertical = 14.dp),
            color = if (birth == null) AppTheme.colors.placeholderText else AppTheme.colors.valueText,
            style = AppTheme.typography.value
        )
    }
}
