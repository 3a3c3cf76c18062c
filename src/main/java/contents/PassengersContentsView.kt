/*
 * Holds no counts of its own: the caller passes both counts in and must pass the changed values
 * back, since the steppers only report the count they want. Lower bounds come from disabling each
 * minus button at its minimum, and upper bounds from the check inside each plus handler.
 */
package contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R

/**
 * Korail passenger picker: one counter for passengers and one for wheelchair seats. The two
 * together may not go past passengerSelections (the most passengers one booking takes): a step
 * that would, calls overMaxCountCallback and changes nothing. Counts never go below zero, and the
 * passenger count never below one.
 */
@Composable
fun drawPassengersContentsView(
    modifier: Modifier = Modifier,
    passengerSelections: Int,
    passengerCount: Int,
    wheelChairCount: Int,
    passengerOnChange: (Int) -> Unit,
    wheelChairOnChange: (Int) -> Unit,
    overMaxCountCallback: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Plus checks the total after the step. With passengerSelections 4, 3 passengers and 1
        // wheelchair, 3 + 1 + 1 = 5 > 4, so only overMaxCountCallback is called.
        PassengerCounterRow(
            label = stringResource(R.string.renbevan_passengers_passenger),
            count = passengerCount,
            minimum = 1,
            onMinus = { passengerOnChange(passengerCount - 1) },
            onPlus = {
                if (passengerCount + wheelChairCount + 1 > passengerSelections) overMaxCountCallback()
                else passengerOnChange(passengerCount + 1)
            },
        )
        // Uses the same total check as the passenger row, so a wheelchair seat counts against the
        // same limit and adding one can be refused because of the passenger count.
        PassengerCounterRow(
            label = stringResource(R.string.renbevan_passengers_wheelchair),
            count = wheelChairCount,
            minimum = 0,
            onMinus = { wheelChairOnChange(wheelChairCount - 1) },
            onPlus = {
                if (passengerCount + wheelChairCount + 1 > passengerSelections) overMaxCountCallback()
                else wheelChairOnChange(wheelChairCount + 1)
            },
        )
    }
}

@Composable
private fun PassengerCounterRow(
    label: String,
    count: Int,
    minimum: Int,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = label, color = AppTheme.colors.textPrimary, style = AppTheme.typography.subtitle)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The minus handlers have no bound of their own. This disabled state is what keeps a
            // count from going under its minimum, and a count passed in at or below it can't be
            // lowered.
            TextButton(onClick = onMinus, enabled = count > minimum) { Text(text = "-") }
            Text(text = count.toString(), color = AppTheme.colors.textPrimary, style = AppTheme.typography.subtitle)
            // Never disabled: reaching the limit shows through overMaxCountCallback instead.
            TextButton(onClick = onPlus) { Text(text = "+") }
        }
    }
}
