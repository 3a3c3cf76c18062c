/*
 * Renders a driver license code field as a select box that opens a modal list of codes. Picking a
 * code writes it into a local copy of the form data. That copy is sent to onValueChange on first
 * composition and after each change, with this field's BringIntoViewRequester attached.
 */
package cyralix

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.form.FormField.DriverLicenseCode
import app.formlayout.RenleVelFormScaffold as InputOrderInfoFormScaffold
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDTO
import driverlicense.views.ModalByDriverLicenseCodes
import app.ui.SelectBox

@Composable
fun OTADriverLicenseCodeFormView(
    modifier: Modifier = Modifier,
    formData: DriverLicenseCode,
    onValueChange: (DriverLicenseCode) -> Unit,
) {
    // This state is re-created whenever the caller passes a different formData, so the caller's
    // value replaces any local selection.
    var formData by remember(formData) { mutableStateOf(formData) }
    // This is keyed on the local state, so it is looked up again after each selection. When no
    // code matches, it is null and the box shows an empty string.
    var selectedCode by remember(formData) { mutableStateOf(formData.availableDriverLicenses.firstOrNull { it.code == formData.form.value }) }

    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    var expanded by remember { mutableStateOf(false) }

    // Reports every change upward together with this field's bring-into-view requester.
    LaunchedEffect(formData) {
        // The same requester that is passed to the scaffold is attached here, which ties the
        // reported data to this field.
        onValueChange(formData.copy(bringIntoViewRequester = bringIntoViewRequester))
    }

    InputOrderInfoFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.title,
        footer = {
            if (expanded) {
                ModalByDriverLicenseCodes(
                    availableDriverLicenses = formData.availableDriverLicenses,
                    selectedDriverLicenseCode = selectedCode,
                    onSelectDriverLicenseCode = { selectedCode: RCCommonCodeDTO ->
                        formData =
                            formData.copy(form = formData.form.copy(value = selectedCode.code))
                    },
                    onDismiss = { expanded = false },
                )
            }
        },
        content = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text = selectedCode?.value ?: "",
                onClick = { expanded = true },
            )
        },
    )
}
