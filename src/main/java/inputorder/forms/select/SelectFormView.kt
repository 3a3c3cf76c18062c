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
 * The selected value lives in formData.defaultField.value. Only the modal's open state is local.
 */
@Composable
fun SelectFormView(
    modifier: Modifier = Modifier,
    formData: SelectField,
    onChangeFormData: (SelectField) -> Unit,
) {
    // This is -1 when the value is not among the items or the list is empty. The box then shows an
    // empty label.
    val currentSelectIndex = formData.items.indexOfFirst { it == formData.defaultField.value }
    // It is remembered so the same requester survives recomposition and goes into each copied
    // SelectField.
    val bringIntoViewRequester = remember {
        BringIntoViewRequester()
    }
    var isExpanded by remember {
        mutableStateOf(false)
    }

    RenleVelFormScaffold(
        modifier = modifier,
        bringIntoViewRequester = bringIntoViewRequester,
        title = formData.form.title,
        subtitle = formData.form.subtitle,
        topContent = {
            if (isExpanded) {
                // onSelect gets an index into items. The caller must pass the returned copy back
                // as formData for the selection to show.
                ModalBySelectItem(
                    label = formData.form.title,
                    items = formData.items,
                    selectedIndex = currentSelectIndex,
                    onSelect = {
                        onChangeFormData(
                            formData.copy(
                                defaultField = formData.defaultField.copy(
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
        bottomContent = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                label = if (currentSelectIndex == -1) "" else formData.items[currentSelectIndex],
                hint = formData.form.description,
                error = !formData.form.hasError(),
                onExpand = {
                    isExpanded = true
                })
        })
}
