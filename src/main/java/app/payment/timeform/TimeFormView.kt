/*
 * Shows a form field's stored time as zero-padded "HH:mm" text in a select box and edits it
 * through a 24-hour time picker dialog. The stored value is parsed into clamped hour and minute,
 * then passed to the picker as its initial time. The field's min and max act as hour bounds and
 * its step as the minute interval. A picked time is formatted back to "HH:mm" and reported through
 * onChangeFormData as a copy of the field.
 */
package app.payment.timeform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import app.form2.Field
import app.formlayout.RenleVelFormScaffold
import app.ui.SelectBox
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.time.LocalTime
import java.util.Locale

@Composable
fun TimeForm(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    formData: Field.TimeField,
    onChangeFormData: (Field.TimeField) -> Unit,
) {
    // Hour comes from the text before the first colon and minute from the text after the last one,
    // each clamped to its range. For example, "25:70" becomes hour 23 and minute 59. Non-numeric
    // or empty text throws inside runCatching and gives null.
    val hour = runCatching { formData.form.value.split(":").firstOrNull()?.toInt()?.coerceIn(0..23) }
        .getOrNull()
    val minute = runCatching { formData.form.value.split(":").lastOrNull()?.toInt()?.coerceIn(0..59) }
        .getOrNull()
    // If either part failed to parse, the box shows empty text instead of a partial time.
    val time =
        if (hour != null && minute != null) String.format(Locale.getDefault(), "%02d:%02d", hour, minute) else ""
    // Remembered so the same requester survives recomposition. It is handed both to the scaffold
    // and to every updated field copy.
    val validator = remember { BringIntoViewRequester() }
    RenleVelFormScaffold(
        modifier = modifier,
        validator = validator,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
        content = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text = time,
                placeholder = formData.defaultField.placeholder,
                enabled = !formData.defaultField.isReadOnly,
                onClick = {
                    openTimePicker(
                        fragmentManager = fragmentManager,
                        hour = hour,
                        minute = minute,
                        min = formData.min.coerceIn(0..23),
                        max = formData.max.coerceIn(0..23),
                        step = formData.step,
                        callback = { _, newHour, newMinute, _ ->
                            onChangeFormData(
                                formData.copy(
                                    form = formData.form.copy(
                                        value = String.format(
                                            Locale.getDefault(),
                                            "%02d:%02d",
                                            newHour,
                                            newMinute
                                        )
                                    ),
                                    bringIntoViewRequester = validator
                                )
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * Forwards all arguments unchanged to showTimePickerDialog.
 */
fun openTimePicker(
    fragmentManager: FragmentManager,
    hour: Int?,
    minute: Int?,
    min: Int,
    max: Int,
    step: Int,
    callback: (TimePickerDialog, Int, Int, Int) -> Unit
) {
    showTimePickerDialog(fragmentManager, hour, minute, min, max, step, callback)
}

fun showTimePickerDialog(
    fragmentManager: FragmentManager,
    hour: Int?,
    minute: Int?,
    min: Int,
    max: Int,
    step: Int,
    callback: (TimePickerDialog, Int, Int, Int) -> Unit
) {
    // When the stored hour or minute is null, the dialog opens at the current local time instead.
    val current = LocalTime.now()

    // The final true argument selects 24-hour mode, which matches the "HH:mm" format written back.
    // Picked values go through notifyTimeSet to the caller's callback.
    TimePickerDialog.newInstance(
        { view, hour, minute, second ->
            notifyTimeSet(
                callback = callback,
                view = view,
                hour = hour,
                minute = minute,
                second = second
            )

        },
        hour ?: current.hour,
        minute ?: current.minute,
        true
    ).run {
        enableSeconds(false)
        // The bounds are whole hours, so a max of 18 allows 18:00 but nothing later.
        setMinTime(min, 0, 0)
        setMaxTime(max, 0, 0)
        // Hours advance by one and minutes by step. For example, a step of 15 offers the minutes
        // 00, 15, 30 and 45.
        setTimeInterval(1, step)
        show(fragmentManager, "TimePickerDialog")
    }
}

/**
 * Passes the dialog, hour, minute and second straight through to the callback.
 */
fun notifyTimeSet(
    callback: (TimePickerDialog, Int, Int, Int) -> Unit,
    view: TimePickerDialog,
    hour: Int,
    minute: Int,
    second: Int
) = callback.invoke(view, hour, minute, second)
