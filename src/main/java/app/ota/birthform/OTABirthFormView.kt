/*
 * Renders a tappable date-of-birth field that opens the platform date picker, limited to an age
 * range chosen by the form's type, and shows the picked date or a placeholder. The composable
 * keeps a local copy of the incoming form and replaces it when a date is picked. A keyed effect
 * then sends each copy to the caller with this field's BringIntoViewRequester attached. That same
 * requester is also passed to the scaffold as its validator.
 */
package app.ota.birthform

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.booking.util.toEpochMillis
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import java.time.LocalDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun OTABirthFormView(
    modifier: Modifier = Modifier,
    formData: FormField.Birth,
    onValueChange: (FormField.Birth) -> Unit
) {
    // Keyed on the parameter, so a new form from the caller resets this local copy, while picked
    // dates only change the copy until the caller passes a form back.
    var formData by remember(formData) { mutableStateOf(formData) }

    val context = LocalContext.current
    // Remembered without a key, so every copy sent to the caller carries the same requester
    // instance.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Runs on first composition and again after each change to the local copy. The caller
    // therefore receives the initial form, with the requester attached, even before any date is
    // picked.
    LaunchedEffect(formData) {
        onValueChange(formData.copy(bringIntoViewRequester = bringIntoViewRequester))
    }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.title
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    AppTheme.colors.background,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.border,
                    shape = RoundedCornerShape(12.dp)
                )
                .roundedRippleClickable(
                    radius = 12.dp,
                    onClick = {
                        val fromDate = when (formData.type) {
                            "ADULT" -> LocalDate.now().minusYears(60).plusDays(1)
                            "YOUTH" -> LocalDate.now().minusYears(28).plusDays(1)
                            else -> null
                        }
                        val toDate = when (formData.type) {
                            "ADULT" -> LocalDate.now().minusYears(28)
                            "SENIOR" -> LocalDate.now().minusYears(60)
                            else -> LocalDate.now().minusMonths(1)
                        }
                        DatePickerDialog(
                            context,
                            { _, year, month, dayOfMonth ->
                                // Store the picked date as yyyy-MM-dd
                                val calendar = Calendar.getInstance()
                                // The picker reports a zero-based month, which Calendar.set also
                                // expects, so no adjustment is needed here.
                                calendar.set(year, month, dayOfMonth)
                                val result =
                                    SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(
                                        calendar.time
                                    )
                                // Replacing the local copy recomposes the text below and
                                // re-triggers the effect that notifies the caller.
                                formData =
                                    formData.copy(
                                        form = formData.form.copy(
                                            value = result
                                        )
                                    )
                            },
                            toDate.year,
                            toDate.monthValue - 1,
                            toDate.dayOfMonth
                        ).apply {
                            // Only applied when the type defines a lower bound, so SENIOR and
                            // other types can scroll back without limit.
                            fromDate?.let {
                                datePicker.minDate = it.toEpochMillis()
                            }
                            datePicker.maxDate = toDate.toEpochMillis()
                        }.show()
                    }
                )
                .padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty value shows the placeholder in the hint color, and any picked date shows in
            // the normal text color.
            Text(
                text = formData.form.value.ifEmpty { formData.placeHolder },
                style = AppTheme.typography.body(),
                color = if (formData.form.value.isNotEmpty()) AppTheme.colors.text else AppTheme.colors.hint,
                modifier = Modifier.weight(1f)
            )
            // Decorative only, so it has no content description and the whole row handles the
            // click.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = null,
                tint = AppTheme.colors.hint
            )
        }
    }
}
