/*
 * Shows the confirm area of the seat selection screen inside a BottomButtonScaffold. It has an
 * optional summary box above a full-width confirm button. The summary gives how many seats are
 * chosen out of the total and, when any are chosen, the car number with their seat specs. The
 * composable keeps no state of its own and draws everything from its parameters. It reports the
 * scaffold's measured height to the caller through onHeightChange, and button clicks go straight
 * to onClick.
 */
package renbevan.seatselection

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import app.ui.collapse.BottomButtonScaffold
import strings.BookingStringRes
import resources.TrainIconResIds
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO

/**
 * The caller decides when confirming is allowed, because enabled is passed in separately and is
 * not derived from selectedSeats or totalSeatCount.
 */
@Composable
fun RenbevanSeatSelectionButtonView(
    modifier: Modifier = Modifier,
    carNumber: Int?,
    selectedSeats: List<RenbevanTrainCarDTO.Seat>?,
    totalSeatCount: Int,
    enabled: Boolean,
    onHeightChange: (Dp) -> Unit,
    onClick: () -> Unit,
) {
    // Read during composition so the height callback can later convert pixels to Dp with the
    // density in effect for this screen.
    val density = LocalDensity.current

    BottomButtonScaffold(
        modifier = modifier,
        onPlaceholder = { height ->
            // The scaffold reports its height in pixels; callers expect Dp.
            onHeightChange(with(density) { height.toDp() })
        },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The summary box appears only when both the car number and the seat list are known.
            // An empty list still shows the box, so with 0 selected of 4 the count text still gets
            // 0 and 4.
            if ((carNumber != null)&&(selectedSeats != null)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, AppTheme.colors.border, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(BookingStringRes.seatSelectionTitle),
                        color = AppTheme.colors.primaryText,
                        style = AppTheme.typography.bodyText,
                    )

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(TrainIconResIds.trainIcon),
                            contentDescription = null,
                            tint = AppTheme.colors.secondaryText,
                        )

                        // The format gets the selected count first and the total second, for
                        // example 2 and 4 when two of four seats are chosen.
                        Text(
                            text = stringResource(
                                BookingStringRes.seatCountFormat,
                                selectedSeats.size,
                                totalSeatCount
                            ),
                            color = AppTheme.colors.secondaryText,
                            style = AppTheme.typography.bodyText,
                        )
                    }
                    // The car and seat line is skipped when nothing is selected, so the car number
                    // never shows with an empty seat list.
                    if (selectedSeats.isNotEmpty()) {
                        Text(
                            text = stringResource(
                                BookingStringRes.carSeatsFormat,
                                carNumber,
                                selectedSeats.joinToString(separator = ", ") { it.seatSpec }
                            ),
                            color = AppTheme.colors.highlight,
                            style = AppTheme.typography.bodyText,
                        )
                    }
                }
            }

            // The button is shown even when the summary box is hidden. Its enabled state comes
            // only from the enabled parameter.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                text = stringResource(BookingStringRes.confirmText),
                size = ButtonSize.Large,
                onClick = onClick,
            )
        }
    }
}
