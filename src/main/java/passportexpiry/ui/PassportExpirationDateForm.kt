/*
 * Renders a passport expiration date field as a tappable row that opens the platform date picker
 * and reports the chosen date upward. Local state copies the incoming field, a picker selection
 * writes a "yyyy-MM-dd" string into it, and an effect passes each new state to onValueChange with
 * the shared bring-into-view requester attached. The picker opens on the field's end date and
 * blocks earlier days.
 */
package passportexpiry.ui

import android.app.DatePickerDialog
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.form.FormField
import app.form.FormField.PassportExpirationDate
import app.formlayout.RenleVelFormScaffold
import app.resources.R
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as clickableWithRoundedRipple
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
internal fun renderPassportExpirationDateForm(
    modifier: Modifier = Modifier,
    formData: PassportExpirationDate,
    onValueChange: (FormField) -> Unit,
) {
    val context = LocalContext.current
    // Keyed on formData, so a new field from the caller replaces any local edits instead of being
    // ignored.
    val formDataWrapper = remember(formData) { mutableStateOf(formData) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Reports every change of the local form state together with the requester
    LaunchedEffect(formDataWrapper.value) {
        // This also runs on first composition, so the caller gets the requester even before the
        // user picks a date.
        onValueChange(formDataWrapper.value.copy(bringIntoViewRequester = bringIntoViewRequester))
    }

    fun showDatePicker() {
        val datePickerDialog = DatePickerDialog(
            context,
            { view, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                // The picker's month is zero-based, as Calendar expects; hour and minute keep the
                // current time, which the date-only format drops.
                selectedDate.set(year, month, dayOfMonth)

                // For example, year 2030, month 0, day 5 becomes "2030-01-05".
                val formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(selectedDate.time)

                // Writing the state triggers recomposition and reruns the effect above.
                formDataWrapper.value = formDataWrapper.value.copy(
                    form = formDataWrapper.value.form.copy(
                        value = formattedDate
                    )
                )
            },
            formDataWrapper.value.endDate.year,
            formDataWrapper.value.endDate.monthValue - 1,
            formDataWrapper.value.endDate.dayOfMonth,
        )

        // Dates before the end date can't be picked
        val calendar: Calendar = Calendar.getInstance()
        // Clearing zeroes the time fields, so the minimum is midnight at the start of the end
        // date; for an end date of 2030-03-15, set receives 2030, 2, 15.
        calendar.clear()
        calendar.set(
            formDataWrapper.value.endDate.year,
            formDataWrapper.value.endDate.monthValue - 1,
            formDataWrapper.value.endDate.dayOfMonth
        )

        datePickerDialog.datePicker.minDate = calendar.timeInMillis
        datePickerDialog.show()
    }

    // The scaffold gets the same requester the effect attaches.
    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formDataWrapper.value.title
    ) {
        val shape = RoundedCornerShape(12.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.fieldBackground, shape)
                .border(1.dp, AppTheme.colors.fieldBorder, shape)
                .clickableWithRoundedRipple(
                    cornerRadius = 12.dp,
                    onClick = { showDatePicker() },
                )
                .padding(vertical = 14.dp, horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty value shows the placeholder in the hint color instead.
            Text(
                text = formDataWrapper.value.form.value.ifEmpty { formDataWrapper.value.placeHolder },
                modifier = Modifier.weight(1f),
                color = if (formDataWrapper.value.form.value.isNotEmpty()) AppTheme.colors.textPrimary else AppTheme.colors.textHint,
                style = AppTheme.typography.fieldText
            )
            // The icon is decorative, so it has no content description.
            Icon(painter = painterResource(id = R.drawable.icon_calendar_24), contentDescription = null, tint = AppTheme.colors.textHint)
        }
    }
}
