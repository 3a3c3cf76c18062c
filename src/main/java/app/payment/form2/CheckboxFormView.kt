/*
 * Shows a checkbox field inside a form scaffold and reports each toggle as an updated copy of the
 * field. The stored value is a comma-joined string. Each composition parses it into an index-keyed
 * map, the toggle callback edits that map in place, and the map is joined again to give the new
 * value.
 */
package app.payment.form2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import checkbox.forms.CheckBoxItemsView
import app.form2.Field
import app.formlayout.RenleVelFormScaffold as InputOrderInfoFormScaffold

@Composable
fun CheckboxFormView(
    modifier: Modifier = Modifier,
    formData: Field.Checkbox,
    onChangeFormData: (Field.Checkbox) -> Unit,
) {
    // Index in formData.items -> checked item (null once unchecked)
    val items = LinkedHashMap<Int, String?>()
    formData.form.value.split(",").forEach {
        val index = formData.items.indexOf(it)
        // Tokens that do not match an item are dropped, and so are lost on the next change.
        if(index != -1) {
            items[index] = it
        }
      }

    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    InputOrderInfoFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
    ) {
        CheckBoxItemsView(
            modifier = Modifier.fillMaxWidth(),
            items = formData.items,
            selectedItems = items,
            enabled = !formData.defaultField.isReadOnly,
        ) { index, checked, item ->
            if(checked) {
                items[index] = item
            } else {
                // The key is kept with a null value instead of being removed. The join below skips
                // it through filterNotNull.
                items[index] = null
            }
            onChangeFormData(
                formData.copy(
                    form = formData.form.copy(
                        value = items.values.filterNotNull().joinToString(
                            separator = ","
                        )
                    ),
                    bringIntoViewRequester = bringIntoViewRequester
                )
            )
        }
    }
}
