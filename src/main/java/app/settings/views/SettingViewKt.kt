/*
 * Renders one settings entry: a row with a title, an optional subtitle and a switch, then a
 * bordered box that pairs a fixed label with guide text. The switch state is not kept here.
 * checked comes from the caller and onChangeChecked is only forwarded to SwitchView, so the switch
 * changes only when the caller updates checked.
 */
package app.settings.views

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme

/**
 * The caller's modifier is applied to the outer Column before fillMaxWidth, so it wraps the whole
 * entry, border box included.
 */
@Composable
fun SettingView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    subtitleColor: Color = AppTheme.colors.textSecondary,
    guide: String,
    checked: Boolean,
    onChangeChecked: (Boolean) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column the width left after the 8dp spacer and the
                // switch. A long title therefore wraps instead of pushing the switch out of the
                // row.
                Column(
                    modifier = Modifier.weight(1f),
                    content = {
                        Text(
                            text = title,
                            color = AppTheme.colors.textPrimary,
                            style = AppTheme.typography.titleSmall
                        )
                        if (subtitle != null) {
                            // The gap and the subtitle are added only when subtitle is non-null.
                            // With null, the title sits alone and is vertically centred against
                            // the switch.
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = subtitle,
                                color = subtitleColor,
                                style = AppTheme.typography.bodySmall
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The checked value is passed through as given, and taps go out through
                // onChangeChecked.
                SwitchView(checked = checked, onChangeChecked = onChangeChecked)
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Bordered box with a label followed by the guide text
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, AppTheme.colors.border, RoundedCornerShape(12.dp))
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The label is measured first, and the guide text gets the remaining width,
                // wrapping beside it. Top alignment makes a multi-line guide start level with the
                // label.
                Text(
                    text = stringResource(StringResources.settingGuideLabel),
                    color = AppTheme.colors.textTertiary,
                    style = AppTheme.typography.label
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = guide,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption
                )
            }
        }
    )
}
