/*
 * Builds one train result card with four parts: a detail card with the header row and times, a
 * price section once a price value has been collected, a promotion strip under it when that value
 * has a description, and a tinted overlay over everything when reservation is unavailable. The
 * collected price decides both what is shown and whether the card itself is clickable.
 * Highlighting only changes the background of a reservable card.
 */
package renbevan.trains.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.line.DashedLine
import renbevan.R
import app.train.TrainViewData
import app.ui.edgetoedge.roundedBackgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
internal fun TrainCardView(
    modifier: Modifier = Modifier,
    trainViewData: TrainViewData,
    isHighlighted: Boolean,
    onClickCard: () -> Unit,
    onClickBuyNow: () -> Unit,
    onClickSelectASeat: () -> Unit,
) {
    // The price is collected as Compose state starting from null, so the first composition renders
    // without a price section and the card recomposes when a value is emitted.
    val localPrice by trainViewData.price.collectAsState(initial = null)
    // Copying the delegated value into a plain val lets the null checks below smart-cast it, since
    // Kotlin cannot smart-cast a local delegated property.
    val promotion = localPrice
    Box(
        modifier = modifier.padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Main Detail Card
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        Modifier.roundedBackgroundWithBorder(
                            radius = 12.dp,
                            background = if (trainViewData.isReservationAvailable) {
                                // For example, a reservable and highlighted card gets primary, and
                                // a reservable but not highlighted card gets surface; an
                                // unreservable card is surface whatever isHighlighted says.
                                if (isHighlighted) AppTheme.colors.primary else AppTheme.colors.surface
                            } else {
                                AppTheme.colors.surface
                            },
                        )
                    )
                    .then(
                        if (promotion == null && trainViewData.isReservationAvailable) {
                            // The ripple click is attached only while no price value is present
                            // and reservation is available. Once a price arrives, the card itself
                            // stops reacting to taps and only the callbacks passed to
                            // TrainPriceView remain.
                            Modifier.roundedRippleClickable(
                                radius = 12.dp,
                                onClick = onClickCard
                            )
                        } else Modifier
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // showLoading is fixed to false here, so the header never shows the spinner on
                // this card.
                TrainAppNameView(
                    showLoading = false,
                    reservationAvailable = trainViewData.isReservationAvailable,
                    trainAppName = trainViewData.trainAppName
                )
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    TrainTimeView(
                        departureTime = trainViewData.departureTime,
                        arrivalTime = trainViewData.arrivalTime,
                        diffTime = trainViewData.diffTime
                    )
                    // The dashed divider and the price row appear together only when a price value
                    // exists; the seat option follows isAvailableSeatSelection.
                    if (promotion != null) {
                        // Tear-off Dashes
                        DashedLine(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 6.dp)
                        )
                        TrainPriceView(
                            price = promotion.price,
                            showSelectSeat = trainViewData.isAvailableSeatSelection,
                            onClickBuyNow = onClickBuyNow,
                            onClickSelectASeat = onClickSelectASeat
                        )
                    }
                }
            }
            // This is read through a safe call into a local val, so the strip below is skipped
            // both while no price value exists and when that value has no description.
            val promotionDescription = promotion?.promotionDescription
            if (promotionDescription != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedBackgroundWithBorder(
                            radius = 8.dp,
                            borderColor = AppTheme.colors.promotionBorder,
                            background = AppTheme.colors.promotionBackground,
                        )
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_promotion),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = promotionDescription,
                        color = AppTheme.colors.promotionText,
                        style = AppTheme.typography.bodySmall
                    )
                }
            }
        }
        // Covers the card when reservation is not available
        if (trainViewData.isReservationAvailable.not()) {
            // This box is drawn last inside the Box, so it sits on top. matchParentSize sizes it
            // to the Box content after the column is measured, so it covers the detail card and
            // any promotion strip with the divider colour.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(AppTheme.colors.divider, RoundedCornerShape(12.dp)),
            )
        }
    }
}
