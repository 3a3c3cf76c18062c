/*
 * Renders a phone number field with a country selector. A select box opens a country picker, and
 * the chosen country decides whether the domestic or the foreign number form is shown. Every
 * change goes up through onChangeFormData as a copied TelField that carries this field's
 * BringIntoViewRequester. The only state kept here is whether the picker is open.
 */
package payment.form.tel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.form2.Field.TelField
import app.formlayout.RenleVelFormScaffold
import app.payment.telform.ForeignTelForm
import app.payment.telform.TelForm
import app.ui.SelectBox
import modals2.ModalBySelectCountry as showContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import java.util.Locale

@Composable
fun TelFormView(
    modifier: Modifier = Modifier,
    formData: TelField,
    onChangeFormData: (TelField) -> Unit,
) {
    // The same requester instance is given to the scaffold and attached to every TelField emitted
    // from this composable.
    val validator = remember { BringIntoViewRequester() }
    val countries = formData.countryCodes

    // Falls back to the first country when the stored ISO code matches none; first() throws if
    // countryCodes is empty.
    val selected = countries.firstOrNull { it.iso == formData.countryIsoForm.value } ?: countries.first()

    // Picker visibility is local UI state, not part of formData, so it resets when this composable
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = validator,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
        extraContent = null,
        content = {
            if (expanded) {
                // The index refers to formData.countryCodes, the same list as countries. This
                // callback only updates the ISO value and does not reset expanded itself.
                showContent(
                    selected = selected,
                    countryCodes = countries,
                    onDismiss = { expanded = false },
                    onSelectedItem = { index ->
                        onChangeFormData(
                            formData.copy(
                                countryIsoForm = formData.countryIsoForm.copy(value = formData.countryCodes[index].iso),
                                bringIntoViewRequester = validator
                            )
                        )
                    }
                )
            }
        },
        footer = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text = selected.formatLabel(),
                enabled = !formData.defaultField.isReadOnly,
            ) {
                expanded = true
            }

            if (selected.iso == Locale.KOREA.country) {
                // Only Korea's ISO code selects the domestic form; any other country, including
                // the fallback choice, gets the foreign form. Both branches re-attach the
                // requester to whatever form they emit.
                TelForm(
                    formData = formData,
                    onChangeFormData = { changeForm ->
                        onChangeFormData(
                            changeForm.copy(
                                bringIntoViewRequester = validator
                            )
                        )
                    }
                )
            } else {
                ForeignTelForm(
                    formData = formData,
                    onChangeFormData = { changeForm ->
                        onChangeFormData(
                            changeForm.copy(
                                bringIntoViewRequester = validator
                            )
                        )
                    }
                )
            }
        }
    )
}
