/*
 * Places one full-width large ActionButton inside BottomButtonScaffold, handing the click handler
 * to the button and the inset callback to the scaffold's onPlaceholder.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.button.ActionButton
import app.ui.collapse.BottomButtonScaffold
import button.ButtonSize

/**
 * outlined defaults to enabled, so a disabled button is drawn unoutlined unless the caller passes
 * outlined explicitly.
 */
@Composable
fun BottomButtonLayout(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    outlined: Boolean = enabled,
    onApplyInsets: (Int) -> Unit = {},
    onClickButton: () -> Unit,
) {
    BottomButtonScaffold(modifier = modifier, onPlaceholder = onApplyInsets) {
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            outlined = outlined,
            text = text,
            size = ButtonSize.Large,
            onClick = onClickButton,
        )
    }
}
