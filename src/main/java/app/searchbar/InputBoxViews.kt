/*
 * Two search-bar text field composables, one for a plain String and one for a TextFieldValue, that
 * hand their parameters to InputView or InputViewTyped and add a trailing clear icon. The parent
 * owns the text: each takes the current value in and reports edits through onChangeValue. Clearing
 * therefore only emits an empty value, and the field empties once the caller passes that value
 * back. The icon is drawn only when the field is not read-only, isActive is true, the text is
 * non-empty and the slot's Boolean argument is true.
 */
package app.searchbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.input.InputView
import app.ui.input.InputViewTyped

/**
 * String variant: the text reaches onChangeValue as a bare String, so the caller keeps no cursor
 * or selection state.
 */
@Composable
fun InputBoxView(
    modifier: Modifier = Modifier,
    initValue: String,
    label: String? = null,
    isActive: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    focusRequester: FocusRequester? = null,
    onClear:(()->Unit)? = null,
    onChangeValue: (String) -> Unit,
)
{
    InputView(
        modifier = modifier,
        initValue = initValue,
        label = label,
        isError = isActive || initValue.isEmpty(),
        isEnabled = readOnly,
        isPassword  = singleLine,
        maxLength = maxLines,
        textStyle = keyboardOptions,
        imeOptions = keyboardActions,
        shape = focusRequester,
        onChangeValue = onChangeValue,
        interactionSource = {
            // Clear button, shown only when editable, active and not empty
            if(!readOnly && it && isActive && initValue.isNotEmpty()) {
                // Keeps an 8dp gap between the field's content and the clear icon.
                Spacer(Modifier.width(8.dp))
                // Keyed on both callbacks, so the cached lambda is rebuilt whenever the parent
                // passes new ones and never calls a stale callback.
                val clearClick = remember(onChangeValue, onClear){
                    {
                        // The empty value is emitted before onClear runs. For text "abc", a tap
                        // sends "" up, and the next recomposition with initValue "" fails the
                        // isNotEmpty check and hides the icon.
                        onChangeValue("")
                        onClear?.invoke()
                    }
                }
                Image(
                    painter = painterResource(DrawableResources.ic_clear),
                    contentDescription =  null,
                    modifier = Modifier.clickableWithoutRipple { clearClick() }
                )
            }
        }
    )
}

/**
 * TextFieldValue variant: same layout and clear logic, but the emptiness checks read
 * initValue.text.
 */
@Composable
fun InputBoxView(
    modifier: Modifier = Modifier,
    initValue: TextFieldValue,
    label: String? = null,
    isActive: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    focusRequester: FocusRequester? = null,
    onClear:(()->Unit)? = null,
    onChangeValue: (TextFieldValue) -> Unit,
)
{
    InputViewTyped(
        modifier = modifier,
        initValue = initValue,
        label = label,
        isError = isActive || initValue.text.isEmpty(),
        isEnabled = readOnly,
        isPassword = singleLine,
        maxLength = maxLines,
        textStyle = keyboardOptions,
        imeOptions = keyboardActions,
        shape = focusRequester,
        onChangeValue = onChangeValue,
        interactionSource = {
            // Clear button, shown only when editable, active and not empty
            if(!readOnly && it && isActive && initValue.text.isNotEmpty()) {
                Spacer(Modifier.width(8.dp))
                val clearClick = remember(onChangeValue, onClear){
                    {
                        // A new TextFieldValue with empty text also resets the selection to its
                        // default, so no cursor position from the old text carries over.
                        onChangeValue(TextFieldValue(""))
                        onClear?.invoke()
                    }
                }
                Image(
                    painter = painterResource(DrawableResources.ic_clear),
                    contentDescription =  null,
                    modifier = Modifier.clickableWithoutRipple { clearClick() }
                )
            }
        }
    )
}
