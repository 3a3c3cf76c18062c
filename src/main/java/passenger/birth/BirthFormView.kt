/*
 * Renders a labeled birth-date select box and reports the chosen date, its validity and any error
 * message to the caller. Only the selected date is kept in saveable state. The digit string,
 * validity flag and error text are derived from it through remember keys, and a LaunchedEffect
 * pushes a fresh InputData whenever they change. Tapping the box opens SelectDateDialog, which is
 * capped at today.
 */
package passenger.birth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.SelectBox
import strings.BookingStringRes
import resources.TrainIconResIds
import ticket.preview.InputData
import java.time.LocalDate

@Composable
fun BirthFormView(
    modifier: Modifier = Modifier,
    requiredParams: List<String>,
    onValueChange: (InputData) -> Unit,
) {
    val context = LocalContext.current
    // The only state that survives configuration changes; every other value below is rebuilt from
    // it.
    var selectedDate by rememberSaveable { mutableStateOf<LocalDate?>(null) }
    // Date shown as digits only (yyyyMMdd)
    var birthdate by remember(selectedDate) {
        // For example, 2001-03-09 becomes "2001-03-09" via toString, then "20010309"; with no
        // selection the string is empty.
        mutableStateOf(selectedDate?.toString()?.replace("-", "") ?: "")
    }
    var isValid by remember(birthdate, requiredParams) {
        // An empty value still counts as valid when "birthdate" is not listed in requiredParams.
        mutableStateOf(birthdate.isNotEmpty() || "birthdate" !in requiredParams)
    }
    var errorMsg by remember(isValid) {
        // The message is built only for an invalid state, with the birth-date title inserted into
        // the required-input text.
        mutableStateOf(
            if (isValid) null else
                context.getString(BookingStringRes.requiredInputError, context.getString(BookingStringRes.birthDateTitle))
        )
    }
    // Runs on first composition and again after each change, so the caller is told the initial
    // invalid or valid state before any pick.
    LaunchedEffect(birthdate, isValid, errorMsg) {
        onValueChange(InputData(isValid, birthdate, errorMsg, null))
    }

    var showDatePicker by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(BookingStringRes.birthDateTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.labelMedium,
        )
        SelectBox(
            modifier = Modifier.fillMaxWidth(),
            titleText = birthdate,
            contentText = stringResource(BookingStringRes.selectDatePlaceholder),
            trailingIcon = {
                Image(
                    painter = painterResource(TrainIconResIds.selectBoxIcon),
                    contentDescription = null,
                )
            },
            onClick = { showDatePicker = true },
        )
    }

    // The dialog starts on today when nothing is selected and blocks future dates. A pick rewrites
    // selectedDate, which re-derives the rest; dismissing only hides the dialog.
    if (showDatePicker) {
        SelectDateDialog(
            selectedLocalDate = selectedDate ?: LocalDate.now(),
            minDate = null,
            maxDate = LocalDate.now(),
            onChangeDate = { date -> selectedDate = date },
            onDismiss = { showDatePicker = false },
        )
    }
}
