/*
 * Shows a number-keyboard input box for a phone field and reports each change to the caller as an
 * updated TelField. Typed text goes through AnnotatedStrings.normalize and is written into a local
 * state seeded from formData. A LaunchedEffect keyed on that state then passes the value to
 * onChangeFormData, with its otherForm carrying this composable's FocusRequester so the caller can
 * focus the box.
 */
package app.payment.telform

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import app.booking.util.AnnotatedStrings
import app.form2.Field.TelField
import app.searchbar.InputBoxView

/**
 * The local state is remembered with formData as its key, so a TelField that is not equal to the
 * previous one replaces any local edits and starts the effect again.
 */
@Composable
fun ForeignTelForm(
    modifier: Modifier = Modifier,
    formData: TelField,
    onChangeFormData: (TelField) -> Unit
) {
    // region state
    var formDataState = remember(formData) { mutableStateOf(formData) }

    // region state end
    // region focusRequester
    val focusRequester = remember { FocusRequester() }
    // region focusRequester end

    // region sideeffect
    LaunchedEffect(formDataState.value) {
        // The effect also runs on first composition, so the caller gets the FocusRequester
        // attached before the user types anything.
        onChangeFormData(
            formDataState.value.copy(
                otherForm = formDataState.value.otherForm.copy(
                    focusRequester = focusRequester
                )
            )
        )
    }
    // region sideeffect end

    // region view
    InputBoxView(
        modifier = modifier,
        initValue = formDataState.value.otherForm.value,
        label = formDataState.value.defaultField.placeHolder,
        readOnly = formDataState.value.defaultField.isReadOnly,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        focusRequester = focusRequester,
        onChangeValue = {
            formDataState.value = formDataState.value.copy(
                otherForm = formDataState.value.otherForm.copy(
                    value = AnnotatedStrings.normalize(it),
                    focusRequester = focusRequester
                )
            )
        }
    )
    // region view end
}
