/*
 * Shows an editable passport number field in a titled form scaffold and keeps the edited value as
 * local Compose state. Each keystroke converts the input with toInputValue and replaces the local
 * copy, which relaunches the effect below so onValueChange receives the new value. The
 * bring-into-view requester is shared between the scaffold's validator slot and the reported form
 * data.
 */
package payment.inputform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.formlayout.RenleVelFormScaffold
import app.form.FormField
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder
import app.booking.util.toFormValue as toInputValue
import app.searchbar.renderInputBox

@Composable
fun OTAPassportNumberFormView(
    modifier: Modifier = Modifier,
    formData: FormField.PassportNumber,
    onValueChange: (FormField.PassportNumber) -> Unit,
) {
    // Keyed on the incoming formData, so a new object from the caller resets the local copy to it.
    var formData by remember(formData) {
        mutableStateOf(formData)
    }
    // Both requesters are remembered without keys, so the same instances survive recomposition and
    // are reported with every change.
    val focusRequester = remember { FocusRequesterHolder() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Reports every state change upward together with this view's focus and bring-into-view requesters.
    LaunchedEffect(formData) {
        onValueChange(
            formData.copy(
                form = formData.form.copy(focusRequester = focusRequester),
                bringIntoViewRequester = bringIntoViewRequester,
            ),
        )
    }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.title,
    ) {
        renderInputBox(
            value = formData.form.value,
            label = formData.placeHolder,
            focusRequester = focusRequester,
            onValueChange = {
                formData =
                    formData.copy(form = formData.form.copy(value = it.toInputValue()))
            },
        )
    }
}
