/*
 * Shows the password rule's two conditions as a column of rows, the combination first and the
 * length second. Each row has a checkbox icon and a caption, and both are drawn in the primary
 * color when the condition is met and in the tertiary text color when it is not.
 */
package app.auth.inputs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auth.resources.AuthDrawables
import app.resources.R
import app.typography.AppTheme

/** The password rule's two conditions, each marked as met or not for the typed password. */
@Composable
fun PasswordConditionView(
    modifier: Modifier = Modifier,
    hasCombination: Boolean,
    hasLength: Boolean,
) {
    // The caller's modifier comes first in the chain, so any padding it brings adds to these 16dp
    // sides.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        ConditionRow(text = stringResource(R.string.password_condition_combination), met = hasCombination)
        ConditionRow(text = stringResource(R.string.password_condition_length), met = hasLength)
    }
}

@Composable
private fun ConditionRow(text: String, met: Boolean) {
    // The icon tint and the caption share this one color, so a condition that becomes met recolors
    // both together.
    val color = if (met) AppTheme.colors.primary else AppTheme.colors.textTertiary
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With a null contentDescription, accessibility services skip the icon, and the caption
        // beside it states the condition.
        Icon(
            painter = painterResource(if (met) AuthDrawables.checkboxChecked else AuthDrawables.checkboxUnchecked),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = color,
        )
        // The 6dp start padding is the gap after the 14dp icon.
        Text(
            text = text,
            modifier = Modifier.padding(start = 6.dp),
            style = AppTheme.typography.caption,
            color = color,
        )
    }
}
