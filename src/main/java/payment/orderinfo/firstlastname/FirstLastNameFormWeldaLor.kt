/*
 * Renders an editable first-name and last-name pair backed by a local copy of the caller's form
 * data. Each edit in an input box replaces formState. Every new formState value then triggers the
 * LaunchedEffect, which hands a copy back through onValueChange. The caller's formData seeds that
 * local copy, and a changed formData replaces it.
 */
package payment.orderinfo.firstlastname

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import textutil.limitLength
import app.booking.util.normalizeInput
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import resources.StringKeys
import app.searchbar.renderInputBox

@Composable
fun FirstLastNameForm(
  modifier: Modifier = Modifier,
  formData: FormField.WeldaLorFirstLastName,
  onValueChange: (FormField.WeldaLorFirstLastName) -> Unit
) {
  // Keyed on formData, so when the caller passes a different value, local edits are dropped and
  // the state starts again from that value.
  val formState = remember(formData) { mutableStateOf(formData) }
  // Remembered without keys, so the same requester objects stay bound to the input boxes and are
  // passed to the caller on every report.
  val firstNameFocusRequester = remember { FocusRequester() }
  val lastNameFocusRequester = remember { FocusRequester() }
  // One requester serves both as the scaffold's validator and as the bringIntoViewRequester
  // reported to the caller, tying the two together.
  val formValidator = remember { BringIntoViewRequester() }
  // Reports the current form data together with the focus and bring-into-view requesters.
  LaunchedEffect(formState.value) {
    onValueChange(
      formState.value.copy(
        firstNameForm = formState.value.firstNameForm.copy(focusRequester = firstNameFocusRequester),
        lastNameForm = formState.value.lastNameForm.copy(focusRequester = lastNameFocusRequester),
        bringIntoViewRequester = formValidator
      )
    )
  }

  RenleVelFormScaffold(
    modifier = modifier,
    validator = formValidator,
    title = formState.value.title,
  ) {

    renderInputBox(
      value = formState.value.firstNameForm.value,
      label = stringResource(StringKeys.firstNameHint),
      focusRequester = firstNameFocusRequester
    ) { changedValue ->
      formState.value = formState.value.copy(
        firstNameForm = formState.value.firstNameForm.copy(
          value = changedValue.normalizeInput().limitLength(15)
        )
      )
    }

    renderInputBox(
      value = formState.value.lastNameForm.value,
      label = stringResource(StringKeys.lastNameHint),
      keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
      focusRequester = lastNameFocusRequester
    ) { changedValue ->
      formState.value = formState.value.copy(
        lastNameForm = formState.value.lastNameForm.copy(
          value = changedValue.normalizeInput().limitLength(35)
        )
      )
    }
  }
}
