/*
 * Renders a controlled, multi-line text field for complaint input. The caller owns the value and
 * receives each edit through onValueChange, while this function keeps only whether the field is
 * focused. Focus drives animated background and border colours. The decoration box uses them to
 * draw a rounded, padded frame with a hint behind the editable text.
 */
package app.obretra.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground

@Composable
fun WriteComplaintInputView(
    modifier: Modifier = Modifier,
    initValue: String,
    hint: String? = null,
    onValueChange: (String) -> Unit,
) {
    // Set from onFocusChanged below; saveable so the active styling persists across configuration
    // changes.
    var isActive by rememberSaveable { mutableStateOf(false) }

    // The target is the same whether or not the field is focused, so the colour changes only when
    // the theme colour does; it also colours the cursor.
    val textColor by animateColorAsState(
        targetValue = AppTheme.colors.textPrimary,
        label = "textColor"
    )

    // A change in focus animates between the active and inactive colours rather than switching
    // instantly.
    val backgroundColor by animateColorAsState(
        targetValue = if (isActive) AppTheme.colors.backgroundActive else AppTheme.colors.backgroundInactive,
        label = "backgroundColor"
    )

    val borderColor by animateColorAsState(
        targetValue = if (isActive) AppTheme.colors.borderActive else AppTheme.colors.borderInactive,
        label = "borderColor"
    )

    // Shows initValue directly, so an edit appears only after the caller feeds the new string back
    // as initValue.
    BasicTextField(
        value = initValue,
        onValueChange = onValueChange,
        modifier = modifier
            .defaultMinSize(minHeight = 48.dp)
            .onFocusChanged { isActive = it.isFocused },
        textStyle = AppTheme.typography.body
            .copy(color = textColor),

        cursorBrush = SolidColor(textColor),

        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .roundedBackground(
                        radius = 12.dp,
                        backgroundColor = backgroundColor,
                        borderColor = borderColor
                    )
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Hint is shown only while the field is empty
                if (initValue.isEmpty()) {
                    // A null hint is drawn as an empty Text; it is aligned TopStart like the
                    // editable text, so it sits where typing begins.
                    Text(
                        text = hint.orEmpty(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.TopStart),
                        color = AppTheme.colors.textHint,
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.body
                    )
                }

                // Drawn after the hint so the typed text and cursor sit on top of it.
                innerTextField()
            }
        }
    )
}
