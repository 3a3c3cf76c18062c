/*
 * Renders a single-choice form field as a box that opens a modal list, and reports each pick
 * upward as an updated copy of the field. The selection index is recomputed from the field on
 * every recomposition, so the box text and the modal's highlighted row follow whatever the caller
 * stores after onChangeFormData.
 */
package inputorder.forms.select

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.form2.Field.SelectField
import app.formlayout.RenleVelFormScaffold
import app.ui.SelectBox
import modals2.ModalBySelectItem

/**
 * The selected value lives in formData.form.value. Only the modal's open state is local.
 */
@Composable
fun SelectFormView(
    modifier: Modifier = Modifier,
    formData: SelectField,
    onChangeFormData: (SelectField) -> Unit,
) {
    // Matching is by equality against items. If the stored value is not among them, the result is
    // -1, which the box shows as empty text and which the modal receives as its selected index.
    val currentSelectIndex = formData.items.indexOfFirst { it == formData.form.value }
    // Remembered so one requester survives recompositions. It is handed to the scaffold and also
    // stored into the field copy on each pick, so both refer to the same instance.
    val bringIntoViewRequester = remember {
        BringIntoViewRequester()
    }
    var isExpanded by remember {
        mutableStateOf(false)
    }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
        footer = {
            if (isExpanded) {
                // Composed only while isExpanded is true. The callback receives an index into
                // items; for example, index 2 stores items[2] as the new form value.
                ModalBySelectItem(
                    title = formData.defaultField.title,
                    items = formData.items,
                    selectedIndex = currentSelectIndex,
                    onSelectedItem = {
                        onChangeFormData(
                            formData.copy(
                                form = formData.form.copy(
                                    value = formData.items[it]
                                ),
                                bringIntoViewRequester = bringIntoViewRequester
                            )
                        )
                    },
                    onDismiss = { isExpanded = false }
                )
            }
        },
        content = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text = if (currentSelectIndex == -1) "" else formData.items[currentSelectIndex],
                placeholder = formData.defaultField.placeHolder,
                enabled = !formData.defaultField.isReadOnly,
                onClick = {
                    isExpanded = true
                })
        })
}
