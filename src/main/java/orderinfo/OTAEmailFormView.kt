/*
 * Shows an email input inside a titled form scaffold and passes the edited field back to the
 * caller. The field passed in is copied into local state, and every edit replaces that copy. An
 * effect keyed on the copy then sends onValueChange a version that carries this view's focus and
 * bring-into-view requesters, so the caller can move focus to the input or scroll it into view.
 */
package orderinfo

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import textutil.limitLength
import app.booking.util.normalizeInput
import app.formlayout.RenleVelFormScaffold
import app.resources.R
import app.searchbar.renderInputBox

@Composable
fun OTAEmailFormView(
    modifier: Modifier = Modifier,
    formData: app.form.FormField.Email,
    onValueChange: (app.form.FormField.Email) -> Unit,
) {
    // The state is keyed on the parameter, so a different field from the parent resets the local
    // copy and drops edits that were not reported; this local value shadows the parameter from
    // here on.
    var formData by remember(formData) { mutableStateOf(formData) }
    val focusRequester = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Reports every edit with the focus and bring-into-view requesters attached.
    LaunchedEffect(formData) {
        // The effect also runs on the first composition, so the caller gets the requesters before
        // any typing happens.
        onValueChange(
            formData.copy(
                form = formData.form.copy(
                    focusRequester = focusRequester,
                ),
                bringIntoViewRequester = bringIntoViewRequester,
            )
        )
    }

    // The same bring-into-view requester goes to the scaffold as its validator and to the caller
    // through the effect.
    RenleVelFormScaffold(
        modifier = modifier,
        title = formData.title,
        validator = bringIntoViewRequester,
    ) {
        renderInputBox(
            value = formData.form.value,
            label = formData.placeHolder.ifEmpty {
                // The resource string is used only when the field's own placeholder is empty.
                stringResource(R.string.email_placeholder)
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            focusRequester = focusRequester,
            onValueChange = {
                formData = formData.copy(
                    form = formData.form.copy(
                        value = it.normalizeInput().limitLength(100),
                    ),
                )
            }
        )
    }
}
