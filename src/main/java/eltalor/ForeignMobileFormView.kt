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
import inputbox.renderInputBox
import orderform.OrderForm.MobileField
import textutil.sanitizeInput

@Composable
fun ForeignMobileFormView(
    modifier: Modifier = Modifier,
    formData: MobileField,
    onChangeFormData: (MobileField) -> Unit,
) {
    // Keyed on formData, so a new value from the parent replaces the local copy and any unsent
    // local edit.
    var form by remember(formData) { mutableStateOf(formData) }
    val focusRequester = remember { FocusRequester() }
    // Runs on first composition and on every change of form, so the parent always gets the current
    // value with this field's focusRequester attached.
    LaunchedEffect(form) {
        onChangeFormData(form.copy(otherForm = form.otherForm.copy(focusRequester = focusRequester)))
    }

    renderInputBox(
        modifier = modifier,
        value = form.otherForm.value,
        placeHolder = form.defaultField.text,
        isSuccess = form.defaultField.isValid(),
        imeOptions = KeyboardOptions(keyboardType = KeyboardType.Companion.d()),
        focusRequesterHolder = focusRequester,
    ) {
        // Only local state is updated here; the effect above reports the change.
        form = form.copy(
            otherForm = form.otherForm.copy(
                value = it.sanitizeInput(),
                focusRequester = focusRequester
            )
        )
    }
}
