/*
 * Renders a mobile-number form with a country picker. It keeps a local copy of the WeldaLorMobile
 * data, edits it through a country select box and a phone input box, and reports each changed copy
 * to onValueChange. The local state is keyed on the incoming formData, so a new value from the
 * caller replaces any local edits. Picking a country opens a modal drawn in the scaffold footer,
 * and the chosen ISO code is stored in countryIsoForm.
 */
package app.payment.weldalor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import app.booking.util.AnnotatedStrings
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import modals2.ModalBySelectCountry
import app.searchbar.renderInputBox
import app.ui.SelectBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import regions.phone.CountryCatalog

@Composable
fun OTAMobileFormForWeldaLorView(
    modifier: Modifier = Modifier,
    formData: FormField.WeldaLorMobile,
    onValueChange: (FormField.WeldaLorMobile) -> Unit
) {
    // Loaded once and kept across recompositions, so the index from the modal and the ISO lookups
    // below all refer to the same list.
    val countries = remember {
        CountryCatalog.instance.regionInfos()
    }
    // Shadows the parameter with a local state holder. It is rebuilt whenever the caller passes a
    // different formData.
    val formData = remember(formData) { mutableStateOf(formData) }
    // Remembered so that the same requester instances are handed upward on every report and wired
    // into the input box.
    val focusRequester = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val countrySelectionModalVisible = remember { mutableStateOf(false) }

    // Reports every local change upward together with the focus and scroll requesters.
    LaunchedEffect(formData.value) {
        // The effect also runs when the view first enters composition, so the caller gets the
        // requesters before any edit is made.
        onValueChange(formData.value.copy(
            form = formData.value.form.copy(focusRequester = focusRequester),
            bringIntoViewRequester = bringIntoViewRequester,
        ))
    }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.value.title,
        footer = {
            if (countrySelectionModalVisible.value) {
                ModalBySelectCountry(
                    selected = countries.firstOrNull{
                        // Yields null when no country has the stored ISO code, and the modal then
                        // opens with nothing selected.
                        it.iso == formData.value.countryIsoForm.value
                    },
                    countryCodes = countries,
                    onDismiss = {
                        countrySelectionModalVisible.value = false
                    },
                    onSelectedItem = { index ->
                        formData.value = formData.value.copy(
                            countryIsoForm = formData.value.countryIsoForm.copy(
                                value = countries[index].iso
                            )
                        )
                    }
                )
            }
        },
    ) {
        // When no country matches, the select box shows an empty label and falls back to its
        // placeholder.
        val country = countries.firstOrNull{ it.iso == formData.value.countryIsoForm.value }

        SelectBox(
            modifier = Modifier.fillMaxWidth(),
            text = country?.formatLabel() ?: "",
            placeholder = formData.value.placeHolder,
            onClick = {
                countrySelectionModalVisible.value = true
            },
        )

        renderInputBox(
            value = formData.value.form.value,
            label = formData.value.placeHolder,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone
            ),
            focusRequester = focusRequester,
            onValueChange = {
                formData.value = formData.value.copy(
                    form = formData.value.form.copy(
                        value = AnnotatedStrings.truncate(
                            input = AnnotatedStrings.sanitize(it),
                            maxLength = 14,
                        ),
                    ),
                )
            }
        )
    }
}
