/*
 * Composable password field that keeps its text, a has-text flag and a show/hide flag in saveable
 * state, and reports each new text value to the caller through an effect. Typed text is passed
 * through AnnotatedStrings.limitLength with 30 before it is stored. The stored text then drives
 * the trailing clear and visibility icons.
 */
package app.searchbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.booking.util.AnnotatedStrings
import app.res2.DrawableResources
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.input.InputView

@Composable
fun InputPasswordView(
    modifier: Modifier = Modifier,
    hint: String,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onChangeValue: (String) -> Unit,
) {
    // Text starts empty on a fresh composition and survives configuration changes through
    // rememberSaveable.
    val text = rememberSaveable { mutableStateOf("") }
    // Keyed on the text, so the flag is rebuilt on every change: "" gives false, "a" gives true.
    val hasText = rememberSaveable(text.value) { mutableStateOf(text.value.isNotEmpty()) }
    val visibleValue = rememberSaveable { mutableStateOf(false) }

    // Because the effect restarts whenever the text changes, the caller receives the initial empty
    // value and every later value, including the empty value after clearing.
    LaunchedEffect(text.value) {
        onChangeValue(text.value)
    }

    val labelActive = enabled || text.value.isEmpty()
    // Characters are masked until the user taps the visibility icon.
    val visualTransformation =
        if (visibleValue.value) VisualTransformation.None else PasswordVisualTransformation()

    InputView(
        modifier = modifier,
        initValue = text.value,
        hint = hint,
        isError = labelActive,
        keyboardOptions = visualTransformation,
        textStyle = keyboardOptions.copy(keyboardType = KeyboardType.Password),
        imeOptions = keyboardActions,
        interactionSource = {
            Spacer(modifier = Modifier.width(8.dp))
            if (it && hasText.value) {
                // The clear icon appears only when the Boolean that InputView passes is true and
                // the field holds text.
                Image(
                    painter = painterResource(DrawableResources.ic_input_clear),
                    contentDescription = null,
                    modifier = Modifier.clickableWithoutRipple {
                        // Emptying the text sets hasText to false, which hides both icons and
                        // notifies the caller through the effect.
                        text.value = ""
                    },
                )
                Spacer(modifier = Modifier.width(20.dp))
            }
            if (hasText.value) {
                Image(
                    painter = if (visibleValue.value)
                        painterResource(DrawableResources.ic_password_shown)
                    else
                        painterResource(id = DrawableResources.ic_password_hidden),
                    contentDescription = null,
                    modifier = Modifier.clickableWithoutRipple {
                        // Only this tap changes the visibility flag, so the chosen visibility
                        // stays the same after the field is cleared.
                        visibleValue.value = !visibleValue.value
                    },
                )
            }
        },
        onChangeValue = { value ->
            // Input is capped at 30 characters
            text.value = AnnotatedStrings.limitLength(value, 30)
        },
    )
}
