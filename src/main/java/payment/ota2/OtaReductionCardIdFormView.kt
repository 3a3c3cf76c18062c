/*
 * Renders an editable reduction-card ID field inside a form scaffold and passes every edit up to
 * the caller. Typed text updates a local copy of the form data. An effect keyed on that copy then
 * sends it upward with this view's focus and bring-into-view requesters attached, so the caller
 * can later focus or scroll to the field.
 */
package payment.ota2

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.booking.util.toFormValue
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import app.searchbar.renderInputBox

@Composable
fun OTAReductionCardIdFormView(
  modifier: Modifier = Modifier,
  formData: FormField.ReductionCardId,
  onValueChange: (FormField.ReductionCardId) -> Unit,
) {
  val focusRequesterHolder = remember { FocusRequester() }
  // This copy is reset whenever the caller passes a different formData. Each new value, including
  // the first one on composition, triggers the upward report.
  var assignment by remember(formData) { mutableStateOf(formData) }
  val initialFormValidator = remember { BringIntoViewRequester() }
  // Report every change upward together with this view's focus and bring-into-view requesters
  LaunchedEffect(assignment) {
    onValueChange(assignment.copy(
      form = assignment.form.copy(focusRequester = focusRequesterHolder),
      bringIntoViewRequester = initialFormValidator
    ))
  }
  RenleVelFormScaffold(
    modifier = modifier,
    validator = initialFormValidator,
    title = assignment.title,
  ) {
    renderInputBox(
      value = assignment.form.value,
      label = assignment.placeHolder,
      focusRequester = focusRequesterHolder,
    ) { updated ->
      assignment = assignment.copy(form = assignment.form.copy(value = updated.toFormValue()))
    }
  }
}
