/*
 * Renders a single name input field and reports every edit to the caller. The field keeps a local
 * copy of formData and sends it up through onValueChange each time that copy changes. Each copy
 * sent up carries this field's focus requester and bring-into-view requester, so the caller can
 * later focus or scroll to it.
 */
package payment.ota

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
import app.booking.util.normalizeInput as replaceNameString
import textutil.limitLength as takeAnnotatedString
import app.formlayout.RenleVelFormScaffold
import app.searchbar.renderInputBox as defaultInputBox
import app.form.FormField.Name
import resources.StringKeys

@Composable
fun OTANameFormView(
    modifier: Modifier = Modifier,
    formData: Name,
    onValueChange: (Name) -> Unit
) {
    // Keyed on formData, so a new value from the caller replaces any local edits.
    var data by remember(formData) { mutableStateOf(formData) }
    val focusRequester = remember { FocusRequester() }
    // The same requester is given to the scaffold below and sent to the caller with each update.
    val validator = remember { BringIntoViewRequester() }

    // This also runs on first composition, so the caller gets both requesters before any typing.
    LaunchedEffect(data) {
        onValueChange(
            data.copy(
                form = data.form.copy(focusRequester = focusRequester),
                bringIntoViewRequester = validator
            )
        )
    }

    RenleVelFormScaffold(modifier = modifier, validator = validator, title = data.title) {
        // Typed text passes through replaceNameString and then takeAnnotatedString with 100 before
        // it is stored.
        defaultInputBox(
            value = data.form.value,
            label = stringResource(StringKeys.nameInputHint),
            focusRequester = focusRequester,
            onValueChange = { changedValue ->
                data = data.copy(
                    form = data.form.copy(
                        value = changedValue
                            .replaceNameString()
                            .takeAnnotatedString(100)
                    )
                )
            }
        )
    }
}
