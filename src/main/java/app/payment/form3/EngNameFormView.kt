/*
 * Renders an English name form with a last-name box and a first-name box inside a scaffold whose
 * title and subtitle come from the field's defaultField. The composable keeps no text state of its
 * own; each box shows the value held in formData. Each edit is run through filterInput and then
 * limitLength with 100, stored with that box's focus requester, and sent up as a copy of the whole
 * field that also carries the bring-into-view requester shared with the scaffold.
 */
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
import app.searchbar.InputBoxView
import androidx.compose.foundation.relocation.BringIntoViewRequester

@Composable
fun EngNameFormView(
    modifier: Modifier = Modifier,
    formData: Field.EngNameField,
    onChangeFormData: (Field.EngNameField) -> Unit,
) {
    // Remembered so the same requester survives recomposition; a fresh one each time would no
    // longer be the one attached to the box.
    val lastNameFocus = remember { FocusRequester() }
    val firstNameFocus = remember { FocusRequester() }
    // One instance is given to the scaffold and put into every emitted copy, so each update refers
    // to this scaffold.
    val formValidator = remember { BringIntoViewRequester() }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = formValidator,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description
    ) {

        // The callback is rebuilt when onChangeFormData, formData or formValidator changes; a
        // stale formData here would make the copy overwrite the first-name value with an old one.
        InputBoxView(
            initValue = formData.lastNameForm.value,
            label = stringResource(StringKeys.lastNamePlaceholder),
            readOnly = formData.defaultField.isReadOnly,
            focusRequester = lastNameFocus,
            onChangeValue = remember(onChangeFormData, formData, formValidator) {
                { changedValue ->
                    onChangeFormData.invoke(
                        formData.copy(
                            lastNameForm = formData.lastNameForm.withValue(
                                AnnotatedStrings.limitLength(AnnotatedStrings.filterInput(changedValue), 100),
                                lastNameFocus
                            ),
                            bringIntoViewRequester = formValidator
                        )
                    )
                }
            }
        )

        // Both boxes are read-only together, from defaultField.isReadOnly.
        InputBoxView(
            initValue = formData.firstNameForm.value,
            label = stringResource(StringKeys.firstNamePlaceholder),
            readOnly = formData.defaultField.isReadOnly,
            focusRequester = firstNameFocus,
            onChangeValue = remember(onChangeFormData, formData, formValidator) {
                { changedValue ->
                    onChangeFormData.invoke(
                        formData.copy(
                            firstNameForm = formData.firstNameForm.withValue(
                                AnnotatedStrings.limitLength(AnnotatedStrings.filterInput(changedValue), 100),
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
