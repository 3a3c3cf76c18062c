/*
 * Draws the status area of an activity order in one of three forms: a vertical list of steps, a
 * single icon with its label, or a label-and-title row for statuses without a step view. The step
 * list gets everything from a list of string resource ids and the index of the current step. The
 * icon form takes an icon and a label resource. The label-and-title form reads the title and the
 * status type from OrderHistoryDetailByActivityViewData.Status. No composable keeps state. All
 * three fill the width with 16 dp side padding.
 */
package orderstatus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.orderhistory.OrderHistoryDetailByActivityViewData
import app.res.StringIds
import app.typography.AppTheme
import ui.status.statusColor

/**
 * The order's steps top to bottom; the steps up to [currentStepIndex] are marked reached and the
 * current one is emphasised.
 */
@Composable
internal fun Vertical(
    modifier: Modifier = Modifier,
    steps: List<Int>,
    currentStepIndex: Int,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each entry is a string resource id. For example, with four steps and currentStepIndex 1,
        // steps 0 and 1 get primary dots and only step 1 is bold. An index of -1 marks no step and
        // bolds none. An index past the end marks every step and bolds none.
        steps.forEachIndexed { index, labelRes ->
            val isReached = index <= currentStepIndex
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 10 dp Spacer with a CircleShape background serves as the step's dot. Its
                // colour is primary once the step is reached and the divider colour otherwise.
                Spacer(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            color = if (isReached) AppTheme.colors.primary else AppTheme.colors.divider,
                            shape = CircleShape
                        )
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Colour and weight are set separately. Reached steps get the primary text colour,
                // and only the current step also gets bodyStrong.
                Text(
                    text = stringResource(labelRes),
                    color = if (isReached) AppTheme.colors.textPrimary else AppTheme.colors.textTertiary,
                    style = if (index == currentStepIndex) AppTheme.typography.bodyStrong else AppTheme.typography.body
                )
            }
        }
    }
}

/** A status with no steps: its icon and label. */
@Composable
internal fun Owner(
    modifier: Modifier = Modifier,
    labelRes: Int,
    iconRes: Int,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description is null, so screen readers skip the icon and read only the
        // label.
        Image(painter = painterResource(iconRes), contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(labelRes),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyStrong
        )
    }
}

/** Statuses without a step view: the status label and the status title in its colour. */
@Composable
internal fun LegacyStatusView(
    modifier: Modifier = Modifier,
    status: OrderHistoryDetailByActivityViewData.Status,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both texts take weight 1f, so each gets half the row and a long title wraps inside its
        // own half.
        Text(
            text = stringResource(StringIds.statusLabel),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
        // The title is right-aligned in its half and coloured by statusColor for the status type.
        Text(
            text = status.title,
            modifier = Modifier.weight(1f),
            color = statusColor(status.type),
            style = AppTheme.typography.bodyStrong,
            textAlign = TextAlign.End
        )
    }
}
