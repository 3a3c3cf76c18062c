package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
 * A checkbox with its [label] and, after the label, any [content] (e.g. a "more" button). A tap on
 * the row or on the box calls [onCheckedChange] with the new checked value; the caller keeps
 * [checked].
 */
@Composable
fun CheckBoxView(
    modifier: Modifier = Modifier,
    checked: Boolean,
    label: String,
    textStyle: TextStyle = AppTheme.typography.regular,
    textColor: Color = AppTheme.colors.textPrimary,
    onCheckedChange: (Boolean) -> Unit,
    content: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier.clickableWithoutRipple { onCheckedChange(!checked) },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = { onCheckedChange(it) })
        Text(
            modifier = Modifier.weight(1f),
            text = label,
            style = textStyle,
            color = textColor,
        )
        content()
    }
}
