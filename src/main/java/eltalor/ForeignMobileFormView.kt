/*
 * Edits a foreign mobile number in one numeric input box. Edits are held in local state, and each
 * new state is reported to the caller through onChangeFormData, with this view's FocusRequester
 * attached to otherForm.
 */
package eltalor

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import app.searchbar.InputBoxView
import app.form2.Field.MobileField
import textutil.sanitizeInput

@Composable
fun ForeignMobileFormView(
    modifier: Modifier = Modifier,
    formData: MobileField,
    onChangeFormData: (MobileField) -> Unit,
) {
    // Keyed on formData, so a new value from the caller replaces the local copy instead of being
    // ignored.
    var form by remember(formData) { mutableStateOf(formData) }
    val focusRequester = remember { FocusRequester() }
    // Runs on first composition and again after every local edit, so the caller receives the form
    // even before any typing.
    LaunchedEffect(form) {
        onChangeFormData(form.copy(otherForm = form.otherForm.copy(focusRequester = focusRequester)))
    }

    InputBoxView(
        modifier = modifier,
        initValue = form.otherForm.value,
        label = form.defaultField.placeHolder,
        readOnly = form.defaultField.isReadOnly,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        focusRequester = focusRequester,
    ) {
        // Edits are not reported here directly: changing form restarts the LaunchedEffect above,
        // which forwards the new value.
        form = form.copy(
            otherForm = form.otherForm.copy(
                value = it.sanitizeInput(),
                focusRequester = focusRequester
            )
        )
    }
}
