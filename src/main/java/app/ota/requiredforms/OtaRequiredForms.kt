/*
 * Shows a header, a message and one input view per supported field of a RequiredForms, and reports
 * the edited forms back to the caller. A local MutableState holds the working copy and is rebuilt
 * whenever the caller passes a different RequiredForms. Each field view's change callback swaps
 * its kind of field into that copy through an apply function. A LaunchedEffect keyed on the copy
 * then pushes each new value out through onChangeFormsData.
 */
package app.ota.requiredforms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.form.FormField
import booking2.InputData.OTAInputData.RequiredForms
import resources.StringKeys
import app.payment.weldalor.OTAMobileFormForWeldaLorView
import app.orderform.view.OTAMobileFormView as OtaMobileForm
import payment.ota.OTANameFormView as OtaNameFormView
import orderinfo.OTAEmailFormView

@Composable
fun OtaRequiredForms(
    modifier: Modifier = Modifier,
    requiredForms: RequiredForms,
    onChangeFormsData: (RequiredForms) -> Unit,
) {
    // Keyed on requiredForms, so a new value from the caller discards local edits and starts again
    // from that value; while the key stays equal, the state survives recomposition.
    val formsState = remember(requiredForms) { createFormsState(requiredForms = requiredForms) }
    // Reading the state here subscribes this composition to it, so each setFormsState recomposes
    // with a new key and relaunches the effect. It also runs once on first composition, reporting
    // the unedited forms, and an update equal to the current value keeps the key and sends
    // nothing.
    LaunchedEffect(readFormsState(formsState)) {
        onChangeFormsData(getFormsState(formsState))
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(StringKeys.requiredFormsHeader),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.heading,
            )

            Text(
                text = stringResource(StringKeys.requiredFormsMessage),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
        }

        // Iterates the caller's requiredForms rather than formsState, so each view receives the
        // field object passed in. Kinds without a branch render nothing, but the apply functions
        // carry them through unchanged.
        requiredForms.forms.forEach { form ->
            when (form) {
                is FormField.Email -> {
                    OTAEmailFormView(
                        formData = form,
                        onValueChange = { changedFormData ->
                            applyChangedFieldForm(formsState, changedFormData)
                        },
                    )
                }

                is FormField.Name -> {
                    OtaNameFormView(
                        formData = form,
                        onValueChange = { changedFormData ->
                            applyChangedHotelForm(formsState, changedFormData)
                        },
                    )
                }

                is FormField.Mobile -> {
                    OtaMobileForm(
                        formData = form,
                        onValueChange = { changedFormData ->
                            applyChangedGroupForm(formsState, changedFormData)
                        },
                    )
                }

                is FormField.WeldaLorMobile -> {
                    OTAMobileFormForWeldaLorView(
                        formData = form,
                        onValueChange = { changedFormData ->
                            applyChangedMessageForm(formsState, changedFormData)
                        },
                    )
                }

                else -> {}
            }
        }
    }
}

private fun createFormsState(
    requiredForms: RequiredForms,
): MutableState<RequiredForms> {
    return mutableStateOf(requiredForms)
}

/**
 * Replaces every Name field in the current forms with changedFormData and keeps all other fields
 * in place, preserving order and size; for example [Email a, Name b] with Name c becomes [Email a,
 * Name c]. With no Name field, the list is rebuilt unchanged.
 */
private fun applyChangedHotelForm(
    formsState: MutableState<RequiredForms>,
    changedFormData: FormField.Name,
) {
    val forms = readFormsState(formsState)
    val updatedForms = forms.forms.map { field ->
        when (field) {
            is FormField.Name -> changedFormData
            else -> field
        }
    }
    // Writes a new RequiredForms instead of mutating the old one, so the change reaches snapshot
    // state and alters the LaunchedEffect key.
    setFormsState(formsState, forms.copy(forms = updatedForms))
}

/**
 * Same replace-by-kind rule as applyChangedHotelForm, for Mobile fields, called from the Mobile
 * view.
 */
private fun applyChangedGroupForm(
    formsState: MutableState<RequiredForms>,
    changedFormData: FormField.Mobile,
) {
    val forms = readFormsState(formsState)
    val updatedForms = forms.forms.map { field ->
        when (field) {
            is FormField.Mobile -> changedFormData
            else -> field
        }
    }
    setFormsState(formsState, forms.copy(forms = updatedForms))
}

/**
 * Same replace-by-kind rule, for WeldaLorMobile fields only.
 */
private fun applyChangedMessageForm(
    formsState: MutableState<RequiredForms>,
    changedFormData: FormField.WeldaLorMobile,
) {
    val forms = readFormsState(formsState)
    val updatedForms = forms.forms.map { field ->
        when (field) {
            is FormField.WeldaLorMobile -> changedFormData
            else -> field
        }
    }
    setFormsState(formsState, forms.copy(forms = updatedForms))
}

/**
 * Same rule for Email fields, called from the email view's change callback.
 */
private fun applyChangedFieldForm(
    formsState: MutableState<RequiredForms>,
    changedFormData: FormField.Email,
) {
    val forms = readFormsState(formsState)
    val updatedForms = forms.forms.map { field ->
        when (field) {
            is FormField.Email -> changedFormData
            else -> field
        }
    }
    setFormsState(formsState, forms.copy(forms = updatedForms))
}

/**
 * Read during composition this registers a dependency; called from a callback it just returns the
 * latest value.
 */
private fun readFormsState(
    formsState: MutableState<RequiredForms>,
): RequiredForms {
    return formsState.value
}

private fun setFormsState(
    formsState: MutableState<RequiredForms>,
    requiredForms: RequiredForms,
) {
    formsState.value = requiredForms
}

private fun getFormsState(
    formsState: MutableState<RequiredForms>,
): RequiredForms {
    return readFormsState(formsState)
}
