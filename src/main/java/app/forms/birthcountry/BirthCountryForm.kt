/*
 * A Compose form for picking a birth country from a catalog of (code, label) region options. It
 * keeps a local copy of the form data, which is reset whenever the parent passes a new formData,
 * plus a flag for whether the picker is open. Tapping the select box opens the picker in the
 * scaffold footer. Picking an item writes its code into the local copy, and a launched effect then
 * sends that copy up through onValueChange with the bring-into-view requester attached.
 */
package app.forms.birthcountry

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
import app.ui.SelectBox
import modals2.ModalBySelectItem as showContent
import regions.phone.CountryCatalog

@Composable
fun BirthCountryFormView(
    modifier: Modifier = Modifier,
    formData: FormField.BirthCountry,
    onValueChange: (FormField.BirthCountry) -> Unit
) {
    // Remembered without a key, so the catalog is read only once while this composable stays in
    // the composition.
    val regionOptions = remember { CountryCatalog.regionOptions() }
    var myForm by remember(formData) { mutableStateOf(formData) }

    val validator = remember { BringIntoViewRequester() }

    var isRegionExpanded by remember { mutableStateOf(false) }

    val getFormData = { myForm }
    val setFormData: (FormField.BirthCountry) -> Unit = { myForm = it }

    val isExpanded = { isRegionExpanded }
    val setIsExpanded: (Boolean) -> Unit = { isRegionExpanded = it }

    // Reports every edit upward together with the form's bring-into-view requester.
    LaunchedEffect(getFormData()) {
        // Runs on first composition and again each time the local copy changes, so the parent also
        // receives the initial data.
        onValueChange(getFormData().copy(bringIntoViewRequester = validator))
    }

    RenleVelFormScaffold(
        validator = validator,
        title = getFormData().title,
        modifier = modifier,
        footer = {
            if (isExpanded()) {
                // When the stored value matches no option code, selectedIndex is -1. A selection
                // maps the chosen index back to that option's code.
                showContent(
                    title = getFormData().title,
                    selectedIndex = regionOptions.indexOfFirst { it.first == getFormData().form.value },
                    items = regionOptions.map { it.second },
                    onSelectedItem = { index ->
                        setFormData(getFormData().copy(
                            form = getFormData().form.copy(value = regionOptions[index].first)
                        ))
                    },
                    onDismiss = { setIsExpanded(false) }
                )
            }
        }
    ) {
        // Shows the label whose code equals the stored value, or empty text when no option
        // matches.
        SelectBox(
            text = regionOptions.find { it.first == getFormData().form.value }?.second?:"",
            placeholder = getFormData().placeHolder,
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                setIsExpanded(true)
            }
        )
    }
}
