/*
 * Shows a last-name and a first-name input box for an accommodation booking and keeps a local copy
 * of the form that each edit replaces. Typed text goes through toFullwidth and then
 * limitLength(100) before it is stored. Whenever the local copy changes, an effect sends it to the
 * parent with this view's focus requesters and bring-into-view requester attached, so the parent
 * can focus a field or scroll the form into view.
 */
package nameform

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.form.FormField
import app.formlayout.RenleVelFormScaffold as InputOrderInfoFormScaffold
import app.searchbar.renderInputBox
import payment.R
import textutil.limitLength
import textutil.toFullwidth

@Composable
fun OTAFirstLastNameFormForAccommodationView(
    modifier: Modifier = Modifier,
    formData: FormField.AccommodationFirstLastName,
    onValueChange: (FormField.AccommodationFirstLastName) -> Unit,
) {
    // This is keyed on formData, so a different value from the parent recreates the local state
    // from it and drops edits the parent has not passed back.
    var currentFormData by remember(formData) { mutableStateOf(formData) }
    // These are remembered without keys, so the same requester objects survive recomposition and
    // formData changes, and the parent keeps references that stay in use.
    val lastNameFocusRequester = remember { FocusRequester() }
    val firstNameFocusRequester = remember { FocusRequester() }
    val validator = remember { BringIntoViewRequester() }

    // Report every change upward together with the focus and scroll requesters of this form.
    LaunchedEffect(currentFormData) {
        // This also runs on first composition, so the parent receives the requesters before any
        // typing.
        onValueChange(currentFormData.copy(
            lastNameForm = currentFormData.lastNameForm.copy(
                focusRequester = lastNameFocusRequester,
            ),
            firstNameForm = currentFormData.firstNameForm.copy(
                focusRequester = firstNameFocusRequester,
            ),
            bringIntoViewRequester = validator,
        ))
    }

    // The title is read from formData, not from currentFormData, so it changes only when the
    // parent's value changes.
    InputOrderInfoFormScaffold(
        modifier,
        validator = validator,
        title = formData.title,
    ) {
        // Each edit replaces only lastNameForm's value, leaving its other fields and firstNameForm
        // as they were.
        renderInputBox(
            value = currentFormData.lastNameForm.value,
            label = stringResource(R.string.last_name_label),
            focusRequester = lastNameFocusRequester,
            onValueChange = { changedValue ->
                currentFormData = currentFormData.copy(
                    lastNameForm = currentFormData.lastNameForm.copy(
                        value = changedValue.toFullwidth().limitLength(100),
                    ),
                )
            },
        )

        // This applies the same conversion as the last-name box, but it updates only
        // firstNameForm.
        renderInputBox(
            value = currentFormData.firstNameForm.value,
            label = stringResource(R.string.first_name_label),
            focusRequester = firstNameFocusRequester,
            onValueChange = { changedValue ->
                currentFormData = currentFormData.copy(
                    firstNameForm = currentFormData.firstNameForm.copy(
                        value = changedValue.toFullwidth().limitLength(100),
                    ),
                )
            },
        )
    }
}
