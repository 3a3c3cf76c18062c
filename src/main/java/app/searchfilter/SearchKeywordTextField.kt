/*
 * Draws a keyword field whose TextFieldValue belongs to the caller. Each keystroke goes out
 * through onValueChange and only shows once the caller passes the new value back. The hint and the
 * clear icon both depend on value.text being empty, so they switch on the same edit. For the hint
 * to come back, onClickClear must lead the caller to pass back an empty value.
 */
package app.searchfilter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple

/**
 * A one-line keyword field in a rounded box: [hint] shows while it is empty, and a clear icon
 * (calling [onClickClear]) while it holds text. [focusHolder] lets the caller move the focus into
 * it.
 */
@Composable
fun SearchKeywordTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    hint: String,
    focusHolder: FocusRequester,
    onClickClear: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // The rounded background is drawn before the padding, so the 12dp corners surround both the
    // padding and the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box takes whatever width the clear icon leaves free, and stacks the hint and the
        // field in the same place.
        Box(modifier = Modifier.weight(1f)) {
            // BasicTextField has no placeholder of its own. The hint is drawn first, so the empty
            // field is laid on top of it.
            if (value.text.isEmpty()) {
                Text(text = hint, color = AppTheme.colors.textTertiary, style = AppTheme.typography.body)
            }
            // Taking a TextFieldValue instead of a String means the caller also holds the cursor
            // and selection, so they can be kept or moved when the text is replaced.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth().focusRequester(focusHolder),
                singleLine = true,
                textStyle = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary),
                cursorBrush = SolidColor(AppTheme.colors.primary),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            )
        }
        // The spacer and the icon only appear together with text, so an empty field gives its full
        // width to the Box.
        if (value.text.isNotEmpty()) {
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(DrawableResources.ic_input_clear),
                contentDescription = null,
                modifier = Modifier.clickableWithoutRipple(onClick = onClickClear)
            )
        }
    }
}
