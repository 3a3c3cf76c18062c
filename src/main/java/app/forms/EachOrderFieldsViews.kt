/*
 * Renders a list of order field groups stacked in one column, each preceded by a divider and
 * showing a heading, an optional subheading and its form fields through FormsContent. Edits flow
 * up through one callback that carries both the group's position in the list and the field's
 * position within that group.
 */
package app.forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.form2.Field
import app.typography.AppTheme
import booking2.InputData.ActivityInputData.OrderFields

@Composable
fun EachOrderFieldsView(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    eachOrderFields: List<OrderFields>,
    onChangeEachOrderFields: (orderFieldsIdx: Int, formIdx: Int, form: Field) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each group draws its own divider, the first one included, so the list opens with a line;
        // an empty list leaves the column with nothing drawn.
        eachOrderFields.forEachIndexed { idx, orderFields ->
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 24.dp),
                color = AppTheme.semanticColors.line.divider,
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = orderFields.title,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.title,
                    )
                    // When subTitle is null no second Text is emitted, so the 10.dp gap under the
                    // title only appears when there is a subheading.
                    orderFields.subTitle?.let {
                        Text(
                            text = it,
                            color = AppTheme.colors.textPrimary,
                            style = AppTheme.typography.body,
                        )
                    }
                }
                FormsContent(
                    fragmentManager = fragmentManager,
                    forms = orderFields.forms,
                    onChangeFormData = { formIdx, changedForm ->
                        onChangeEachOrderFields(idx, formIdx, changedForm)
                    },
                )
            }
        }
    }
}
