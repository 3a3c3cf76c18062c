/*
 * Shows a country selector inside a form scaffold and reports the edited field back to the caller.
 * A local copy of the field holds each selection, and a launched effect sends every new copy, with
 * the bring-into-view requester attached, through onValueChange. Tapping the select box sets a
 * flag that makes the footer draw a selection modal, and choosing a row rewrites the field's
 * value.
 */
package app.ota.country

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import modals2.ModalBySelectItem
import app.ui.SelectBox
import regions.phone.CountryCatalog

/** Country picker form. */
@Composable
fun CountryFormContent(
    modifier: Modifier = Modifier,
    formData: FormField.Country,
    onValueChange: (FormField.Country) -> Unit,
) {
    // Keyed on formData, so a new field object from the caller replaces local edits, while
    // recompositions with the same object keep them.
    var data by remember(formData) { mutableStateOf(formData) }
    // Each option pairs a stored value (first) with its display label (second), built once for
    // this composition.
    val countryOptions = remember { CountryCatalog.instance.regionOptions() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    var showDropDown by remember { mutableStateOf(false) }

    // Report every change of the form data together with its bring-into-view requester.
    LaunchedEffect(data) {
        // Also runs on first composition, so the caller gets the requester attached before any
        // choice is made.
        onValueChange(data.copy(bringIntoViewRequester = bringIntoViewRequester))
    }

    // The same requester goes to the scaffold as validator and into the reported data.
    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = data.title,
        footer = {
            if (showDropDown) {
                // Gives -1 when the stored value matches no option, for example an empty value,
                // and that -1 is passed on as the selected index.
                val currentRegionPhoneCode = countryOptions.indexOfFirst { option ->
                    option.first == data.form.value
                }
                // Labels keep the order of countryOptions, so the index the modal returns maps
                // back through countryOptions[it].
                val itemList = countryOptions.map { it.second }
                ModalBySelectItem(
                    title = data.title,
                    selectedIndex = currentRegionPhoneCode,
                    items = itemList,
                    onSelectedItem = {
                        data = data.copy(
                            form = data.form.copy(
                                value = countryOptions[it].first,
                            ),
                        )
                    },
                    onDismiss = { showDropDown = false },
                )
            }
        },
        content = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text =
                    countryOptions.firstOrNull { option ->
                        option.first == data.form.value
                    }?.second ?: "",
                placeholder = data.placeHolder,
            ) {
                // Only sets the flag; the modal opens from footer while the flag is true,
                // and hiding it clears the flag.
                showDropDown = true
            }
        },
    )
}
