package app.payment.dateform

import android.app.DatePickerDialog
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.form2.Field
import app.formlayout.RenleVelFormScaffold
import app.ui.SelectBox
import java.time.LocalDate
import java.time.ZoneId

/**
 * Date input: the box shows the stored ISO date (yyyy-MM-dd) and opens a date picker bounded by
 * minDate and maxDate. The picker starts on the stored date, or on initDate while none is stored.
 * Each pick is reported as a copy of formData; the shown date comes from formData only.
 */
@Composable
fun DateFormView(
    modifier: Modifier = Modifier,
    formData: Field.DateField,
    onFormChanged: (Field.DateField) -> Unit,
) {
    val context = LocalContext.current
    val validator = remember { BringIntoViewRequester() }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = validator,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
    ) {
        SelectBox(
            modifier = Modifier.fillMaxWidth(),
            text = formData.form.value,
            placeholder = formData.defaultField.placeHolder,
            enabled = !formData.defaultField.isReadOnly,
            onClick = {
                val shownDate = runCatching { LocalDate.parse(formData.form.value) }
                    .getOrDefault(formData.initDate)
                // DatePickerDialog counts months from 0.
                DatePickerDialog(
                    context,
                    { _, year, month, dayOfMonth ->
                        onFormChanged(
                            formData.copy(
                                form = formData.form.copy(
                                    value = LocalDate.of(year, month + 1, dayOfMonth).toString()
                                ),
                                bringIntoViewRequester = validator
                            )
                        )
                    },
                    shownDate.year,
                    shownDate.monthValue - 1,
                    shownDate.dayOfMonth
                ).apply {
                    formData.minDate?.let { datePicker.minDate = it.toEpochMillis() }
                    formData.maxDate?.let { datePicker.maxDate = it.toEpochMillis() }
                }.show()
            }
        )
    }
}

private fun LocalDate.toEpochMillis(): Long =
    atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
