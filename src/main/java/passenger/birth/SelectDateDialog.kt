/*
 * Shows a calendar dialog where a date is chosen but reported only when the confirm button is
 * pressed. The pending choice lives in saveable local state, so it survives recreation. Confirm
 * passes that date to onChangeDate and then calls onDismiss. Cancel and dismiss requests call
 * onDismiss alone, which discards the pending choice.
 */
package passenger.birth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.ui.button.ActionButton
import app.ui.button.SecondaryActionButton
import button.ButtonSize
import calendar.picker.CalendarView
import dialogs.DialogView
import java.time.LocalDate

/**
 * The local date is keyed on selectedLocalDate. For example, if the caller changes it from
 * 2000-01-01 to 1990-05-05, any unconfirmed pick is dropped and the calendar shows 1990-05-05.
 */
@Composable
fun SelectDateDialog(
    modifier: Modifier = Modifier,
    selectedLocalDate: LocalDate,
    minDate: LocalDate?,
    maxDate: LocalDate?,
    onChangeDate: (date: LocalDate) -> Unit,
    onDismiss: () -> Unit,
) {
    // 날짜 선택 모델
    var date by rememberSaveable(selectedLocalDate) { mutableStateOf(selectedLocalDate) }

    DialogView(
        modifier = modifier,
        onDismissRequest = onDismiss,
    ) {

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // A tap only replaces the pending date. The minDate and maxDate bounds are forwarded
            // unchanged as allowFrom and allowTo.
            CalendarView(
                selectedLocalDate = date,
                allowFrom = minDate,
                allowTo = maxDate,
                onDateClick = { newDate ->
                    date = newDate
                }
            )

            Spacer(modifier = Modifier.height(20.dp))

            // onChangeDate runs before onDismiss, so the caller receives the date before it closes
            // the dialog.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.confirm),
                size = ButtonSize.Medium,
                onClick = {
                    onChangeDate(date)
                    onDismiss()
                }
            )

            Spacer(modifier = Modifier.height(10.dp))

            SecondaryActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.cancel),
                size = ButtonSize.Medium,
                onClick = onDismiss
            )
        }
    }
}
