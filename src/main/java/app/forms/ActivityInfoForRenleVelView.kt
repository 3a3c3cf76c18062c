/*
 * Draws the activity block of the order form: a padded column with the activity's name, then one
 * row per option. Each row holds an optional number badge and a column with the option title, its
 * sub-options and their time slots. A 10 dp divider follows the column.
 */
package app.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import booking2.InputData
import reserveinfo.NumberingView

/**
 * The activity being ordered, above the order's input forms: its name, then each option with its
 * sub-options and time slot. Options are numbered only when there are two or more. Nothing is
 * drawn when the order carries no activity information.
 */
@Composable
fun activityInfoForRenleVelView(
    modifier: Modifier = Modifier,
    activityInfo: InputData.ActivityInputData.ActivityInfo?,
) {
    // The early return also skips the divider, since the divider is emitted after the Column.
    val info = activityInfo ?: return
    // The 8 dp spacing separates the name from the first option row and each option row from the
    // next.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = info.name,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        // An empty option list leaves only the name above the divider.
        info.options.forEachIndexed { index, option ->
            Row(verticalAlignment = Alignment.Top) {
                // A single option gets no badge. With three options the badges read 1, 2, 3,
                // because index starts at 0 and one is added.
                if (info.options.size > 1) {
                    NumberingView(number = index + 1)
                    Spacer(Modifier.width(6.dp))
                }
                // The 4 dp spacing separates the option title, each sub-option line and each
                // time-slot line.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = option.option,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.bodyStrong,
                    )
                    option.subOptions.forEach { subOption ->
                        Text(
                            text = subOption.optionItem,
                            color = AppTheme.colors.textSecondary,
                            style = AppTheme.typography.body,
                        )
                        // A null time slot adds no line, so the sub-option text stands alone with
                        // no blank gap under it.
                        subOption.timeSlot?.let { timeSlot ->
                            Text(
                                text = timeSlot,
                                color = AppTheme.colors.textSecondary,
                                style = AppTheme.typography.body,
                            )
                        }
                    }
                }
            }
        }
    }
    // The same thick divider that closes the reservation list above it.
    HorizontalDivider(
        thickness = 10.dp,
        color = AppTheme.semanticColors.background.divider
    )
}
