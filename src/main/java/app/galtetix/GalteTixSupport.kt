/*
 * Shows a radio field as a titled scaffold of radio items and reports each choice upward as a new
 * copy of the field instead of changing it. The selected item is the one equal to the field's
 * current value, and each reported copy carries this view's remembered bring-into-view requester.
 */
package app.galtetix

import app.form2.Field.RadioField
import app.formcontrols.RadioItemsView
import app.formlayout.RenleVelFormScaffold
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun GalteTixView(
    modifier: Modifier = Modifier,
    formData: RadioField,
    onChangeFormData: (RadioField) -> Unit,
) {
    // Is -1 when the current value matches no item.
    val selectedRadioIndex = formData.items.indexOfFirst { it == formData.form.value }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
    ) {
        RadioItemsView(
            items = formData.items,
            selectedIndex = selectedRadioIndex,
            disabled = formData.defaultField.disabled,
        ) { clickIndex ->
            val selectedValue = formData.items[clickIndex]
            onChangeFormData(
                formData.copy(
                    form = formData.form.copy(
                        value = selectedValue
                    ),
                    bringIntoViewRequester = bringIntoViewRequester
                )
            )
        }
    }
}
