/*
 * Builds the header shown above a train seat map. It has an optional horizontally scrolling row of
 * car-number chips, followed by the remaining-seat section. That section, shown only when
 * remaining-seat data is present, holds a line with the train name and remaining-seat text, a
 * divider and a fixed two-row legend of seat icons. The caller owns the selected car: a chip tap
 * only reports the tapped number through the callback, and the highlight moves once the caller
 * passes the new selectedCarNumber back in. The chip row and the remaining-seat section are gated
 * on different inputs, so either can appear without the other.
 */
package renbevan.seatselection

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import strings.BookingStringRes
import resources.TrainIconResIds
import app.train.model.SelectionRemainSeatsViewData
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable

@Composable
internal fun RenbevanSeatSelectionHeaderView(
    modifier: Modifier = Modifier,
    selectedCarNumber: Int?,
    carNumbers: List<Int>?,
    remainSeats: SelectionRemainSeatsViewData?,
    selectedCarNumberChanged: (Int) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both values must be non-null for the chips to appear. An empty carNumbers list still
        // adds the 12dp spacer and an empty scrolling row.
        if (carNumbers != null && selectedCarNumber != null) {
            Spacer(modifier = Modifier.height(12.dp))
            SelectTrainCarNumberView(
                selectedCarNumber = selectedCarNumber,
                carNumbers = carNumbers,
                onCarNumberChanged = selectedCarNumberChanged,
            )
        }
        // The remaining-seat line, divider and legend share this one check. The legend takes no
        // data of its own, yet it disappears whenever remainSeats is null.
        remainSeats?.let {
            TrainRemainSeatsView(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 12.dp),
                remainSeats = remainSeats,
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppTheme.semanticColors.border.divider,
            )
            TrainSeatDescriptionView()
        }
    }
}

/**
 * Draws one legend entry as an icon, a 4dp gap and a label. The icon has no content description,
 * so accessibility services read only the label text.
 */
@Composable
private fun SeatDescriptionCell(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(textRes),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.body,
        )
    }
}

@Composable
private fun SelectTrainCarNumberView(
    modifier: Modifier = Modifier,
    selectedCarNumber: Int,
    carNumbers: List<Int>,
    onCarNumberChanged: (Int) -> Unit,
) {
    // Padding is applied after horizontalScroll, so the 16dp inset belongs to the scrolled content
    // and moves with the chips instead of staying fixed at the edges.
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each chip derives three animated colors from the same selection test. The selected chip
        // gets a filled background, no border and onSelected text. Other chips get a transparent
        // fill, an outline border and secondary text. If the list holds a number twice, both chips
        // highlight together and both report that same number.
        carNumbers.forEach { carNumber ->
            val innerColor by animateColorAsState(
                targetValue = if (selectedCarNumber == carNumber) {
                    AppTheme.semanticColors.background.selected
                } else {
                    Color.Transparent
                },
                label = "innerColor",
            )
            val borderColor by animateColorAsState(
                targetValue = if (selectedCarNumber == carNumber) {
                    Color.Transparent
                } else {
                    AppTheme.colors.outline
                },
                label = "borderColor",
            )
            val textColor by animateColorAsState(
                targetValue = if (selectedCarNumber == carNumber) {
                    AppTheme.semanticColors.text.onSelected
                } else {
                    AppTheme.colors.secondaryText
                },
                label = "textColor",
            )
            // The label is formatted from carNumberFormat with the car number; for car 3, the
            // number 3 fills the format argument. The click modifier comes before the 12dp
            // padding, so the ripple and tap area cover the whole rounded chip, not just the text.
            Text(
                text = stringResource(BookingStringRes.carNumberFormat, carNumber),
                modifier = Modifier.roundedBackground(
                    radius = 8.dp,
                    backgroundColor = innerColor,
                    borderColor = borderColor,
                )
                    .roundedRippleClickable(
                        cornerRadius = 8.dp,
                    ) { onCarNumberChanged(carNumber) }
                    .padding(12.dp),
                color = textColor,
                style = AppTheme.typography.chip,
            )
        }
    }
}

/**
 * Shows the train name and the remaining-seat text on one line.
 */
@Composable
private fun TrainRemainSeatsView(
    modifier: Modifier = Modifier,
    remainSeats: SelectionRemainSeatsViewData,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(1f), the name takes the width left after the remaining-seat text is
        // measured. This pushes that text to the end edge and keeps it from being squeezed by a
        // long name.
        Text(
            modifier = Modifier.weight(1f),
            text = remainSeats.trainAppName,
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.body,
        )
        Text(
            text = remainSeats.remainSeats,
            color = AppTheme.colors.highlightText,
            style = AppTheme.typography.body,
        )
    }
}

@Composable
private fun TrainSeatDescriptionView(
    modifier: Modifier = Modifier,
) {
    // Chunking six entries by three yields two rows of three. The trailing null keeps the second
    // row at three slots, so its two cells line up under the first row's columns.
    val cellList = listOf(
        // 1행
        SeatDescription(TrainIconResIds.seatLegendTopLeft, BookingStringRes.seatLegendTopLeft),
        SeatDescription(TrainIconResIds.seatLegendTopCenter, BookingStringRes.seatLegendTopCenter),
        SeatDescription(TrainIconResIds.seatLegendTopRight, BookingStringRes.seatLegendTopRight),
        // 2행
        SeatDescription(TrainIconResIds.seatLegendBottomLeft, BookingStringRes.seatLegendBottomLeft),
        SeatDescription(TrainIconResIds.seatLegendBottomCenter, BookingStringRes.seatLegendBottomCenter),
        null, // 빈칸
    ).chunked(3)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        cellList.forEachIndexed { index, rowCell ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (cell in rowCell) {
                    if (cell == null) {
                        // An empty slot gets the same weight as a filled cell, which holds its
                        // column width.
                        Spacer(modifier = Modifier.weight(1f))
                    } else {
                        SeatDescriptionCell(
                            modifier = Modifier.weight(1f),
                            iconRes = cell.iconRes,
                            textRes = cell.textRes
                        )
                    }
                }
            }
            // The gap goes only between rows. With two rows, index 0 gets the 20dp spacer and
            // index 1, the last row, gets none.
            if (index < cellList.size - 1) {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}
