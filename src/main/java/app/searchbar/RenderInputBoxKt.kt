package app.searchbar

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/**
 * A one-line [InputBoxView] of [value]: [isValid] false marks the typed text as not accepted, and
 * each edit goes to [onValueChange]; [focusRequester], when given, lets the form move focus to it.
 */
@Composable
fun renderInputBox(
    modifier: Modifier = Modifier,
    value: String,
    label: String? = null,
    isValid: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    focusRequester: FocusRequester? = null,
    onValueChange: (String) -> Unit,
) {
    InputBoxView(
        modifier = modifier,
        initValue = value,
        label = label,
        isActive = isValid,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        focusRequester = focusRequester,
        onChangeValue = onValueChange,
    )
}
