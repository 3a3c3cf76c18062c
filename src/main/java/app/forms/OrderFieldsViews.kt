/*
 * Renders a single order field group: a heading, an optional subheading, then the group's form
 * fields through FormsContent. The change callback is passed straight to FormsContent, so callers
 * get the field index within this group and the changed Field as they are.
 */
package app.forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.fragment.app.FragmentManager
import app.form2.Field
import app.typography.AppTheme
import booking2.InputData.ActivityInputData.OrderFields

@Composable
fun OrderFieldsView(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    orderFields: OrderFields,
    onChangeOrderFields: (formIdx: Int, form: Field) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading uses the subtitle style here, while the list version of this view uses
            // the title style for the same heading.
            Text(
                text = orderFields.title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle,
            )
            // No subheading Text is emitted when subTitle is null, which also removes the 10.dp
            // gap below the heading.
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
            onChangeFormData = onChangeOrderFields,
        )
    }
}
