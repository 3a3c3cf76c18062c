package email

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import formlayout.InputOrderInfoFormScaffold
import inputbox.renderInputBox
import app.form2.Field
import textutil.fromString
import textutil.maxLength

/**
 * Each edit is sent upward as a copied EmailField. Nothing is stored here, so the box shows only
 * what comes back in formData.
 */
@Composable
internal fun EmailFormView(
  modifier: Modifier = Modifier,
  formData: Field.EmailField,
  onChangeFormData: (Field.EmailField) -> Unit
) {
  val focusRequester = remember { FocusRequester() }
  // Remembered so the same requester survives recomposition. The scaffold receives it and every
  // emitted copy carries it.
  val bringIntoViewRequester = remember { BringIntoViewRequester() }

  InputOrderInfoFormScaffold(
    modifier = modifier,
    bringIntoViewRequester = bringIntoViewRequester,
    mainText = formData.defaultField.value,
    subText = formData.defaultField.label
  ) {
    // Keyed on formData so each copy starts from the latest field. A stale field would drop
    // earlier edits.
    renderInputBox(
      title = formData.form.label,
      hintText = formData.defaultField.text,
      isRequired = formData.defaultField.enabled,
      imeOptions = KeyboardOptions(
        keyboardType = KeyboardType.Email
      ),
      requester = focusRequester,
      onValueChange = remember(onChangeFormData, formData, bringIntoViewRequester) {
        { changedValue: String ->
          onChangeFormData(
            formData.copy(
              // Input is capped at 100 characters
              form = formData.form.withValue(
                value = changedValue.fromString().maxLength(100),
                focusRequester
              ),
              bringIntoViewRequester = bringIntoViewRequester
            )
          )
        }
      }
    )
  }
}
