/*
 * Renders a title picker form field: a select box shows the label for the stored title code and
 * opens a modal list, and choosing an entry writes that code back into local state. The local copy
 * of the field is re-seeded whenever the caller passes a new formData. Each change to that copy
 * launches an effect that reports it to onValueChange, with the same BringIntoViewRequester that
 * is handed to the scaffold as its validator.
 */
package ota.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import app.ui.SelectBox
import modals2.ModalBySelectItem as showContent
import resources.StringKeys

@Composable
fun OTATitleFormView(
    modifier: Modifier = Modifier,
    formData: FormField.Title,
    onValueChange: (FormField.Title) -> Unit
) {
    // Pairs of (title code, displayed label)
    val dropDownItems = listOf(
        "MR" to stringResource(StringKeys.titleMr),
        "MS" to stringResource(StringKeys.titleMs)
    )
    // Keyed on formData, so a new value from the caller replaces any local pick instead of being
    // ignored.
    var formDataState by remember(formData) { mutableStateOf(formData) }
    val focusKey = remember { BringIntoViewRequester() }
    var showDisplayContent by remember { mutableStateOf(false) }

    // Also runs on the first composition, so the caller gets the field with focusKey attached
    // before the user picks anything.
    LaunchedEffect(formDataState) {
        onValueChange.invoke(
            formDataState.copy(
                bringIntoViewRequester = focusKey
            )
        )
    }

    // The box text falls back to an empty string when the stored code matches neither entry,
    // leaving the placeholder to describe the field.
    RenleVelFormScaffold(
        modifier = modifier,
        validator = focusKey,
        title = formDataState.title,
        footer = {
            if (showDisplayContent) {
                // The modal works with list positions: selectedIndex is -1 for an unknown code,
                // and a picked index maps back to its code, so index 1 stores "MS".
                showContent(
                    title = formDataState.title,
                    selectedIndex = dropDownItems.indexOfFirst { it.first == formDataState.form.value },
                    items = dropDownItems.map { it.second },
                    onSelectedItem = {
                        formDataState =
                            formDataState.copy(
                                form = formDataState.form.copy(
                                    value = dropDownItems[it].first
                                )
                            )
                    },
                    onDismiss = {
                        showDisplayContent = false
                    }
                )
            }
        },
        content = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text = dropDownItems.find { it.first == formDataState.form.value }?.second
                    ?: "",
                placeholder = formDataState.placeHolder,
                onClick = {
                    showDisplayContent = true
                }
            )
        }
    )
}
