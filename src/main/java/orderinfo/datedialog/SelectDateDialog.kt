/*
 * Shows a date picker in a dialog that keeps a pending choice in local state and reports it only
 * on confirm. Each calendar click replaces the pending date, and minDate and maxDate are passed to
 * the calendar as allowFrom and allowTo. Confirm hands the pending date to onChangeDate and then
 * calls onDismiss. Cancel only dismisses, so the choice is dropped.
 */
package orderinfo.datedialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import calendar.picker.CalendarView
import dialogs.DialogView
import java.time.LocalDate

/**
 * 날짜 선택 다이얼로그
 * @param selectedLocalDate 초기 설정 날짜
 * @param minDate 선택 가능한 최소 날짜
 * @param maxDate 최대 날짜
 * */
@Composable
fun SelectDateDialog(
    modifier: Modifier = Modifier,
    selectedLocalDate: LocalDate,
    minDate: LocalDate,
    maxDate: LocalDate,
    onChangeDate: (localDate: LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // 선택된 날짜
    var selectedDate by remember(selectedLocalDate) {
        // Keyed on selectedLocalDate: if the caller passes a different initial date, the pending
        // choice restarts from it. Otherwise clicked dates survive recomposition.
        mutableStateOf<LocalDate>(selectedLocalDate)
    }
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismiss
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CalendarView(
                selectedLocalDate = selectedDate,
                allowFrom = minDate,
                allowTo = maxDate,
                onDateClick = {
                    selectedDate = it
                }
            )

            Spacer(modifier = Modifier.height(20.dp))

            // The date is reported before onDismiss is called, so the caller already holds the new
            // value when it closes the dialog.
            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = StringResources.confirm),
                size = ButtonSize.Medium,
                onClick = {
                    onChangeDate(selectedDate)
                    onDismiss()
                }
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Cancel never calls onChangeDate, so any dates clicked since opening are discarded.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = StringResources.cancel),
                size = ButtonSize.Medium,
                onClick = onDismiss
            )
        }
    }
}
