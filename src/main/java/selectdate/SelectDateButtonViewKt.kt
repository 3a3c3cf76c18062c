/*
 * Renders the bottom bar of a date picker: one or two labelled date readouts above a full-width
 * select button, all inside BottomButtonScaffold, which receives onHeightChange as its
 * onPlaceholder callback. The caller supplies isRange, the current start and end dates and the
 * click handler, and nothing is stored here, so each recomposition shows exactly the dates passed
 * in. When isRange is false, only the start readout appears and the button needs just a start
 * date. In range mode, both readouts appear, split by a divider, and the button needs both dates.
 */
package selectdate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatDateFromResource as formatDateFromRes
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.collapse.BottomButtonScaffold
import button.ButtonSize
import strings.BookingStringRes
import java.time.LocalDate

@Composable
fun selectDateButtonView(
    modifier: Modifier = Modifier,
    isRange: Boolean,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onHeightChange: (Int) -> Unit,
    onClickButton: () -> Unit
) {
    BottomButtonScaffold(
        modifier = modifier,
        onPlaceholder = onHeightChange
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
        ) {
            // IntrinsicSize.Min sizes the row to its tallest readout, so the VerticalDivider,
            // which fills the available height, spans the readouts and no further.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Both readouts take weight 1f, so in range mode they split the row width evenly;
                // in single mode the start readout takes the whole width.
                selectedDateView(
                    Modifier.weight(1f),
                    stringResource(BookingStringRes.startDateTitle),
                    startDate
                )
                if (isRange) {
                    VerticalDivider(
                        color = AppTheme.colors.divider,
                    )
                    selectedDateView(
                        modifier = Modifier.weight(1f),
                        headerText = stringResource(BookingStringRes.endDateTitle),
                        date = endDate
                    )
                }
            }
            ActionButton2(
                text = stringResource(BookingStringRes.selectButton),
                size = ButtonSize.Large,
                enabled =
                    if (isRange) {
                        startDate != null && endDate != null
                    } else {
                        startDate != null
                    },
                modifier = Modifier.fillMaxWidth(),
                onClick = onClickButton
            )
        }
    }
}

@Composable
private fun selectedDateView(
    modifier: Modifier = Modifier,
    headerText: String,
    date: LocalDate?
) {
    // The context is read here because formatDateFromRes takes a Context argument, while
    // stringResource resolves its own.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            headerText,
            color = AppTheme.colors.title,
            style = AppTheme.typography.headline
        )
        Spacer(modifier = Modifier.height(10.dp))
        // A null date shows the dateNotSelected string instead of a formatted date, so an empty
        // slot never renders blank.
        Text(
            text = date?.formatDateFromRes(context, StringResources.selectedDateFormat)
                ?: stringResource(BookingStringRes.dateNotSelected),
            style = AppTheme.typography.body,
            color = AppTheme.colors.subtitle
        )
    }
}
