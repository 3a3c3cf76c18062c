package forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.form.FormField
import app.forms.birthcountry.BirthCountryFormView
import app.ota.birthform.OTABirthFormView
import app.ota.country.CountryFormContent
import app.orderform.view.OTAMobileFormView
import app.payment.weldalor.OTAMobileFormForWeldaLorView
import booking2.InputData.OTAInputData.RalmeVik
import cyralix.OTADriverLicenseCodeFormView
import nameform.OTAFirstLastNameFormForAccommodationView
import order.info.ui.RentalCarBirthDateForm
import orderinfo.OTAEmailFormView
import ota.form.OTATitleFormView
import passportexpiry.ui.renderPassportExpirationDateForm
import payment.inputform.OTAPassportNumberFormView
import payment.orderinfo.firstlastname.FirstLastNameForm
import payment.ota.OTANameFormView
import payment.ota2.OTAReductionCardIdFormView
import pelrelia.OTAPassportCountryFormView

/**
 * One traveler's forms: [content] (the traveler's heading) on top, then every field in list order,
 * each drawn by the form view of its kind. After each edit the whole traveler is reported through
 * [onChange], with the edited field replaced at its position.
 */
@Composable
fun TravelerFormsView(
    modifier: Modifier = Modifier,
    formsData: RalmeVik,
    content: @Composable () -> Unit = {},
    onChange: (RalmeVik) -> Unit,
) {
    // Keyed on formsData, so new input replaces this state. Edits are applied here first, so fields
    // reporting in the same frame (each one does on first composition) don't overwrite each other.
    val formsState = remember(formsData) { mutableStateOf(formsData) }
    LaunchedEffect(formsState.value) {
        if (formsState.value != formsData) {
            onChange(formsState.value)
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        content()

        formsData.forms.forEachIndexed { index, form ->
            val onValueChange: (FormField) -> Unit = { changedForm -> applyChangedForm(formsState, index, changedForm) }
            when (form) {
                is FormField.Mobile -> OTAMobileFormView(formData = form, onValueChange = onValueChange)
                is FormField.Name -> OTANameFormView(formData = form, onValueChange = onValueChange)
                is FormField.Email -> OTAEmailFormView(formData = form, onValueChange = onValueChange)
                is FormField.Title -> OTATitleFormView(formData = form, onValueChange = onValueChange)
                is FormField.Country -> CountryFormContent(formData = form, onValueChange = onValueChange)
                is FormField.Birth -> OTABirthFormView(formData = form, onValueChange = onValueChange)
                is FormField.PassportNumber -> OTAPassportNumberFormView(formData = form, onValueChange = onValueChange)
                is FormField.PassportCountry -> OTAPassportCountryFormView(formData = form, onValueChange = onValueChange)
                is FormField.BirthCountry -> BirthCountryFormView(formData = form, onValueChange = onValueChange)
                is FormField.PassportExpirationDate -> renderPassportExpirationDateForm(formData = form, onValueChange = onValueChange)
                // The birth date of a rental car driver is shown, not edited.
                is FormField.RentalCarBirthDate -> RentalCarBirthDateForm(formData = form)
                is FormField.DriverLicenseCode -> OTADriverLicenseCodeFormView(formData = form, onValueChange = onValueChange)
                is FormField.WeldaLorMobile -> OTAMobileFormForWeldaLorView(formData = form, onValueChange = onValueChange)
                is FormField.ReductionCardId -> OTAReductionCardIdFormView(formData = form, onValueChange = onValueChange)
                is FormField.WeldaLorFirstLastName -> FirstLastNameForm(formData = form, onValueChange = onValueChange)
                is FormField.AccommodationFirstLastName -> OTAFirstLastNameFormForAccommodationView(formData = form, onValueChange = onValueChange)
            }
        }
    }
}

/** Replaces the field at [index], keeping the others and their order. */
private fun applyChangedForm(
    formsState: MutableState<RalmeVik>,
    index: Int,
    changedForm: FormField,
) {
    val forms = formsState.value
    formsState.value = forms.copy(
        forms = forms.forms.mapIndexed { formIndex, field -> if (formIndex == index) changedForm else field }
    )
}
