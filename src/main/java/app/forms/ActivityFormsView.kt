/*
 * Renders a column of input forms from a list of Field values, picking one view per field subtype
 * and sending every edit back to the caller. Data flows one way: each field in forms is handed to
 * its view as formData, and the view's change callback is wrapped so the caller learns which
 * position changed. No state is kept here, so what each view is given comes only from the forms
 * list the caller passes on the next composition.
 */
package app.forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.form2.Field
import app.form2.Field.Checkbox
import app.form2.Field.DateField
import app.form2.Field.EmailField
import app.form2.Field.EngNameField
import app.form2.Field.MobileField
import app.form2.Field.NumberField
import app.form2.Field.RadioField
import app.form2.Field.SelectField
import app.form2.Field.TelField
import app.form2.Field.TextAreaField
import app.form2.Field.TextField
import app.form2.Field.TimeField
import app.payment.dateform.DateFormView
import email.EmailFormView as emailFormView
import app.payment.form.RenderTextForm
import app.payment.form2.CheckboxFormView as CheckboxForm
import app.payment.form3.EngNameFormView
import app.payment.timeform.TimeForm
import app.galtetix.GalteTixView
import inputorder.forms.select.SelectFormView
import renlevel.TextAreaFormView
import orderform.MobileFormView
import payment.form.tel.TelFormView
import payment.renlevel.numberform.NumberFormView

/**
 * Stateless entry point. fragmentManager is passed only to the time field's view. onChangeFormData
 * receives the zero-based list index, so an edit in the third form arrives as onChangeFormData(2,
 * changedField). An empty forms list renders an empty column.
 */
@Composable
fun FormsContent(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    forms: List<Field>,
    onChangeFormData: ((Int, Field) -> Unit)
) {
    // The caller's modifier is kept and extended to full width. Forms are centred horizontally
    // with 24dp between neighbours only, so three forms get two gaps, 48dp in total. A field whose
    // type matches none of the branches below gets no view and takes no space, and no extra gap is
    // added for it.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each form view reports its changed data together with the form's position in the list
        forms.forEachIndexed { index, field ->
            when (field) {
                is TextField -> RenderTextForm(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is NumberField -> NumberFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is MobileField -> MobileFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is TelField -> TelFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is TextAreaField -> TextAreaFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is EngNameField -> EngNameFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is EmailField -> emailFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is TimeField -> TimeForm(fragmentManager = fragmentManager, formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is DateField -> DateFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is SelectField -> SelectFormView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is Checkbox -> CheckboxForm(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
                is RadioField -> GalteTixView(formData = field) { changedFormData ->
                    onChangeFormData(index, changedFormData)
                }
            }
        }
    }
}
