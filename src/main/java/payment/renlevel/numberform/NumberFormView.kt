package payment.renlevel.numberform

import focus.FocusRequesterHolder
import validation.FormValidatorFactory
import ime.ImeOptions
import textutil.limitLength
import textutil.normalizeNumber
import app.form2.Field
import formscaffold.RenleVelFormScaffold
import app.searchbar.InputBoxViews
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import textstyle.FormTextStyles

/**
 * Edits leave through onChangeFormData as an updated copy; the shown text comes from formData, so
 * the caller must pass that copy back.
 */
@Composable
fun NumberFormView(
    modifier: Modifier = Modifier,
    formData: Field.NumberField,
    onChangeFormData: (Field.NumberField) -> Unit,
) {
    // remember keeps one holder and one validator across recompositions; without it each
    // recomposition would hand the scaffold and input box new instances.
    val focusRequesterHolder = remember { FocusRequesterHolder() }
    val formValidator = remember { FormValidatorFactory.create() }
    RenleVelFormScaffold(
        modifier = modifier,
        validator = formValidator,
        title = formData.defaultField.value,
        required = formData.defaultField.id,
    ) {
        // The handler is keyed on formData, so each edit copies the latest state rather than a
        // stale one. Input is normalized before being cut to 100 characters, so the limit applies
        // to the normalized text.
        InputBoxViews.renderInputBox(
            form = formData.form.value,
            text = formData.defaultField.text,
            bringIntoViewRequester = formData.defaultField.bringIntoViewRequester,
            imeOptions = ImeOptions(
                textStyle = FormTextStyles.number,
            ),
            focusRequesterHolder = focusRequesterHolder,
            onChangeText = remember(onChangeFormData, formData, formValidator) {
                { changedValue ->
                    onChangeFormData(
                        formData.copy(
                            form = formData.form.update(
                                text = changedValue.normalizeNumber().limitLength(100),
                                focusRequesterHolder = focusRequesterHolder,
                            ),
                            bringIntoViewRequester = formValidator,
                        )
                    )
                }
            }
        )
    }
}
