/*
 * Renders one text field inside the form scaffold and reports each edit upward as a new copy of
 * the field. The focus requester and bring-into-view requester are remembered so the same
 * instances survive recomposition. Both are attached to every copied field, so code that receives
 * the copy can focus or scroll to this input.
 */
package app.payment.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.booking.util.AnnotatedStrings
import app.form2.Field
import app.formlayout.RenleVelFormScaffold
import app.searchbar.InputBoxView
import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.Modifier

@Composable
fun RenderTextForm(
    modifier: Modifier = Modifier,
    formData: Field.TextField,
    onChangeFormData: (Field.TextField) -> Unit
) {
    val focusRequesters = remember { FocusRequesterHolder() }
    // The scaffold and each emitted field copy share this one requester instance.
    val formValidator = remember { BringIntoViewRequester() }
    RenleVelFormScaffold(
        modifier = modifier,
        validator = formValidator,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description
    ) {
        // Filtering runs before the length cap, so the 100-character limit applies to the already
        // filtered text.
        InputBoxView(
            initValue = formData.form.value,
            label = formData.defaultField.placeHolder,
            readOnly = formData.defaultField.isReadOnly,
            focusRequester = focusRequesters,
            onChangeValue = { value ->
                // Passport input and plain text are filtered differently, both capped at 100 characters
                val newForm = if (formData.isPassport)
                    AnnotatedStrings.limitLength(AnnotatedStrings.filterPassportText(value), 100)
                else
                    AnnotatedStrings.limitLength(AnnotatedStrings.filterText(value), 100)
                onChangeFormData(
                    formData.copy(
                        form = formData.form.withValue(newForm, focusRequesters),
                        bringIntoViewRequester = formValidator
                    )
                )
            }
        )
    }
}
