/*
 * Shows one number-entry form field and reports each edit upward as a copied Field.NumberField
 * through onChangeFormData, so the caller owns the state. A focus requester and a bring-into-view
 * requester are remembered once and shared by the rendered widgets and every copied field, so code
 * holding the field reaches this exact input.
 */
package payment.renlevel.numberform

import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import textutil.limitLength
import textutil.sanitizeInput
import app.form2.Field
import app.formlayout.RenleVelFormScaffold
import app.searchbar.InputBoxView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Nothing is stored here; the shown value changes only when the caller passes a new formData back
 * in.
 */
@Composable
fun NumberFormView(
    modifier: Modifier = Modifier,
    formData: Field.NumberField,
    onChangeFormData: (Field.NumberField) -> Unit,
) {
    // Remembered so recomposition keeps one instance for both the input box and each copied form
    // value.
    val focusRequesterHolder = remember { FocusRequesterHolder() }
    // Given to the scaffold and written into each copied field, so both point at this one
    // requester.
    val formValidator = remember { BringIntoViewRequester() }
    RenleVelFormScaffold(
        modifier = modifier,
        validator = formValidator,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
    ) {
        // The handler is keyed on formData, so each edit copies the latest state rather than a
        // stale one. Input is reduced to digits before being cut to 100 characters, so the limit applies
        // to the digits.
        InputBoxView(
            initValue = formData.form.value,
            label = formData.defaultField.placeHolder,
            readOnly = formData.defaultField.isReadOnly,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            focusRequester = focusRequesterHolder,
            onChangeValue = remember(onChangeFormData, formData, formValidator) {
                { changedValue: String ->
                    onChangeFormData(
                        formData.copy(
                            form = formData.form.withValue(
                                newValue = changedValue.sanitizeInput().limitLength(100),
                                focusRequester = focusRequesterHolder,
                            ),
                            bringIntoViewRequester = formValidator,
                        )
                    )
                }
            }
        )
    }
}
