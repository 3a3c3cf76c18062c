package app.payment.form3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.booking.util.AnnotatedStrings
import app.form2.Field
import app.formlayout.RenleVelFormScaffold
import resources.StringKeys
import app.searchbar.renderInputBox
import androidx.compose.foundation.relocation.BringIntoViewRequester

@Composable
fun EngNameFormView(
    modifier: Modifier = Modifier,
    formData: Field.EngNameField,
    onChangeFormData: (Field.EngNameField) -> Unit,
) {
    // Each box gets its own focus requester, which is passed to update along with the edited
    // value.
    val lastNameFocus = remember { FocusRequester() }
    val firstNameFocus = remember { FocusRequester() }
    // Remembered so one validator survives recomposition and is reused as bringIntoViewRequester
    // on every change.
    val formValidator = remember { BringIntoViewRequester() }

    RenleVelFormScaffold(
        modifier = modifier,
        formValidator = formValidator,
        title = formData.defaultField.value,
        subtitle = formData.defaultField.text
    ) {

        // The callback is keyed on formData, so it is rebuilt whenever the field changes and never
        // copies a stale value. Input is filtered, then capped at 100 characters.
        renderInputBox(
            value = formData.lastNameForm.value,
            placeholder = stringResource(StringKeys.lastNamePlaceholder),
            isValid = formData.defaultField.isValid,
            focusRequester = lastNameFocus,
            onValueChange = remember(onChangeFormData, formData, formValidator) {
                { changedValue ->
                    onChangeFormData.invoke(
                        formData.copy(
                            firstNameForm = formData.lastNameForm.update(
                                AnnotatedStrings.filterInput(changedValue).limitLength(100),
                                lastNameFocus
                            ),
                            bringIntoViewRequester = formValidator
                        )
                    )
                }
            }
        )

        // Validity for both boxes comes from defaultField.isValid, not from a separate per-box
        // state.
        renderInputBox(
            value = formData.firstNameForm.value,
            placeholder = stringResource(StringKeys.firstNamePlaceholder),
            isValid = formData.defaultField.isValid,
            focusRequester = firstNameFocus,
            onValueChange = remember(onChangeFormData, formData, formValidator) {
                { changedValue ->
                    onChangeFormData.invoke(
                        formData.copy(
                            lastNameForm = formData.lastNameForm.update(
                                AnnotatedStrings.filterInput(changedValue).limitLength(100),
                                firstNameFocus
                            ),
                            bringIntoViewRequester = formValidator
                        )
                    )
                }
            }
        )
    }
}
