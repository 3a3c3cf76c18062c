/*
 * Draws the bottom panel of the date picker, with the chosen check-in and check-out dates side by
 * side above a full-width confirm button. The whole panel is the content of BottomButtonScaffold,
 * which is given the caller's height callback. Each side is a SelectedDateView that shows a
 * formatted date, or a placeholder while that date is null. The button stays disabled until both
 * dates are set, and its clicks go straight to onClickButton.
 */
package accommodation.selectDate.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.booking.util.formatDateFromResource as formatDateFromRes
import app.res2.StringResources
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.collapse.BottomButtonScaffold
import button.ButtonSize
import java.time.LocalDate

@Composable
fun AccommodationSelectDateButtonView(
    modifier: Modifier = Modifier,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onHeightChange: (Int) -> Unit,
    onClickButton: () -> Unit
) {
    // The caller's Int callback is handed to the scaffold as its onPlaceholder hook, and the
    // Column below is the scaffold's content.
    BottomButtonScaffold(modifier = modifier, onPlaceholder = onHeightChange) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // IntrinsicSize.Min height lets the Divider's fillMaxHeight stretch to the taller of
            // the two date columns instead of having no height bound.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Equal weight(1f) on both date views splits the width left over after the 1dp
                // divider evenly between them.
                SelectedDateView(
                    modifier = Modifier.weight(1f),
                    label = StringRes.start_date_label.let { stringResource(it) },
                    date = startDate
                )

                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp),
                    color = AppTheme.colors.divider
                )

                SelectedDateView(
                    modifier = Modifier.weight(1f),
                    label = StringRes.end_date_label.let { stringResource(it) },
                    date = endDate
                )
            }

            // Choosing only a start date leaves the button disabled, so it cannot confirm a
            // half-open range.
            val isButtonEnabled = startDate != null && endDate != null

            ActionButton(
                onClick = onClickButton,
                modifier = Modifier.fillMaxWidth(),
                enabled = isButtonEnabled,
                text = StringRes.select_date_confirm.let { stringResource(it) },
                size = ButtonSize.Large,
            )
        }
    }
}

/**
 * Shows one labelled date, centred: the label comes first, then the formatted date or the no-date
 * placeholder.
 */
@Composable
private fun SelectedDateView(
    modifier: Modifier,
    label: String,
    date: LocalDate?
) {
    // The date formatter takes a Context, so it is read here from the composition rather than
    // inside the Text call.
    val context = LocalContext.current

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = label,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )

        Text(
            text = date?.formatDateFromRes(context, patternResId = StringResources.dateFormat) ?: stringResource(StringRes.no_date_selected),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
        )
    }
}
