/*
 * Draws the bar shown while choosing items to delete: a select-all checkbox, then a delete button
 * and a close button, all in one padded row. The caller owns the checked and enabled state and
 * gets every click through the three callbacks.
 */
package ui.delete

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.AppButton
import button.ButtonSize
import checkbox.LabeledCheckBox
import app.res2.StringResources
import app.typography.AppTheme

@Composable
internal fun DeleteItemView(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean,
    onClickAll: (Boolean) -> Unit,
    onClickDelete: () -> Unit,
    onClickClose: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the checkbox take all the width the two buttons leave, which pushes
        // them to the end of the row. onClickAll receives the Boolean that the checkbox reports.
        LabeledCheckBox(
            modifier = Modifier.weight(1f),
            checked = checked,
            text = stringResource(StringResources.select_all),
            textStyle = AppTheme.typography.body,
            bgColor = AppTheme.colors.neutral,
            onClick = onClickAll
        )
        // enabled decides whether the button responds and also picks its colors, switching between
        // the accent and disabled text and background.
        AppButton(
            size = ButtonSize.XSmall,
            enabled = enabled,
            text = stringResource(StringResources.delete),
            textColor = if(enabled) AppTheme.colors.accentText else AppTheme.colors.disabledText,
            borderColor = Color.Transparent,
            bgColor = if(enabled) AppTheme.colors.accentBackground else AppTheme.colors.disabledBackground,
            onClick = onClickDelete
        )
        // Close passes no enabled value, so the enabled parameter does not affect it and it keeps
        // AppButton's default.
        AppButton(
            size = ButtonSize.XSmall,
            text = stringResource(StringResources.close),
            textColor = AppTheme.colors.secondaryText,
            borderColor = Color.Transparent,
            bgColor = AppTheme.colors.neutral,
            onClick = onClickClose
        )
    }
}
