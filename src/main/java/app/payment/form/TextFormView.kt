package app.payment.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.booking.util.AnnotatedStrings
import app.form2.Field
import app.formlayout.RenleVelFormScaffold
import app.searchbar.InputBoxViews
import focus.FocusRequesterHolder
import validation.FormValidatorFactory
import androidx.compose.ui.Modifier

/**
 * Never mutates formData; each edit is reported as a copy carrying the filtered value and this
 * form's validator.
 */
@Composable
fun RenderTextForm(
    modifier: Modifier = Modifier,
    formData: Field.TextField,
    onChangeFormData: (Field.TextField) -> Unit
) {
    // Remembered so the focus requesters survive recomposition and every edit hands the same
    // holder to withValue.
    val focusRequesters = remember { FocusRequesterHolder() }
    // One validator instance per composition, shared by the scaffold and every emitted copy.
    val formValidator = remember { FormValidatorFactory.create() }
    RenleVelFormScaffold(
        modifier = modifier,
        validator = formValidator,
        formTitle = formData.defaultField.title,
        description = formData.defaultField.description
    ) {
        InputBoxViews.renderInputBox(
            value = formData.form.value,
            placeHolder = formData.defaultField.placeHolder,
            showError = formData.defaultField.isPassport,
            focusRequesters = focusRequesters,
            onChangeText = { value ->
                // Passport input and plain text are filtered differently, both capped at 100 characters
                val newForm = if (formData.isPassport)
                    AnnotatedStrings.limitLength(AnnotatedStrings.filterPassportText(value), 100)
                else
                    AnnotatedStrings.limitLength(AnnotatedStrings.filterText(value), 100)
                onChangeFormData(
                    formData.copy(
                        form = formData.form.withValue(newForm, focusRequesters),
                        validator = formValidator
                    )
                )
            }
        )
    }
}
