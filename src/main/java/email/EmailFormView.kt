/*
 * Renders one email input inside a form scaffold and reports every edit upward as a new copy of
 * the email field, instead of changing the field in place. The focus and bring-into-view
 * requesters are created once and shared: the latter goes to the scaffold as its validator and
 * into each copied field, while the focus requester is stored with each new form value.
 */
package email

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import app.formlayout.RenleVelFormScaffold
import app.searchbar.InputBoxView
import app.form2.Field
import app.booking.util.clean as fromString
import app.booking.util.maxLength

@Composable
internal fun EmailFormView(
  modifier: Modifier = Modifier,
  formData: Field.EmailField,
  onChangeFormData: (Field.EmailField) -> Unit
) {
  // Remembering keeps the same requester instance across recompositions, so the one stored in
  // earlier field copies still refers to this input.
  val focusRequester = remember { FocusRequester() }
  val bringIntoViewRequester = remember { BringIntoViewRequester() }

  RenleVelFormScaffold(
    modifier = modifier,
    validator = bringIntoViewRequester,
    title = formData.defaultField.title,
    subtitle = formData.defaultField.description
  ) {
    // The edit callback is rebuilt whenever formData changes, so each copy builds on the latest
    // field rather than a stale one.
    InputBoxView(
      initValue = formData.form.value,
      label = formData.defaultField.placeHolder,
      readOnly = formData.defaultField.isReadOnly,
      keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Email
      ),
      focusRequester = focusRequester,
      onChangeValue = remember(onChangeFormData, formData, bringIntoViewRequester) {
        { changedValue: String ->
          onChangeFormData(
            formData.copy(
              // Input is capped at 100 characters
              form = formData.form.withValue(
                newValue = changedValue.fromString().maxLength(100),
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
