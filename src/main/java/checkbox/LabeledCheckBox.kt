package checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple

/**
 * A checkbox followed by its [text] on a [bgColor] row. A tap on the row or on the box calls
 * [onClick] with the new checked value; the caller keeps [checked].
 */
@Composable
fun LabeledCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    text: String,
    textStyle: TextStyle,
    bgColor: Color = Color.Transparent,
    onClick: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier
            .background(bgColor)
            .clickableWithoutRipple { onClick(!checked) },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = { onClick(it) })
        Text(text = text, style = textStyle)
    }
}

/**
 * A checkbox followed by its [label]. While [disabled] the row takes no taps and the box and label
 * are drawn disabled; otherwise a tap on the row or on the box calls [onCheckedChange] with the new
 * checked value; the caller keeps [checked].
 */
@Composable
fun LabeledCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    disabled: Boolean,
    label: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier.clickableWithoutRipple { if (!disabled) onCheckedChange(!checked) },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = { onCheckedChange(it) }, enabled = !disabled)
        Text(
            text = label,
            color = if (disabled) AppTheme.colors.textDisabled else AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
    }
}
