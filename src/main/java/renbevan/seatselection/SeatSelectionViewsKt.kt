/*
 * Draws a train car's seat map as a fixed-column grid of header, arrow and seat cells taken from
 * trainRestSeats.seatDrawViewData, and turns seat taps into a new selection list. The caller owns
 * the selection: this view reads selectedSeats and selectedIndex and only hands an updated list
 * back through onClickSeat. Seat cells report their measured heights into shared state so that
 * arrow cells can match the tallest seat. SeatView draws one seat, picking its icon and label
 * colour from availability, direction and selection.
 */
package renbevan.seatselection

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.train.model.TrainDisplayItem
import app.train.model.TrainRestSeats
import resources.TrainIconResIds
import app.typography.ColorPaletteB
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO

@Composable
fun RenbevanSeatSelectionContentView(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    selectedSeats: List<RenbevanTrainCarDTO.Seat>,
    selectedIndex: Int,
    trainRestSeats: TrainRestSeats,
    onClickSeat: (List<RenbevanTrainCarDTO.Seat>) -> Unit
) {
    // Used to convert measured pixel heights into dp for the shared seat height.
    val density = LocalDensity.current
    // Tallest seat cell measured so far; arrow cells take this height.
    val seatHeight = remember { mutableStateOf(0.dp) }
    // One column more than seatArrayCount; with a count of 4 the grid has 5 columns.
    LazyVerticalGrid(
        columns = GridCells.Fixed(trainRestSeats.seatArrayCount + 1),
        modifier = modifier,
        contentPadding = PaddingValues(bottom = bottomPadding)
    ) {
        // The position suffix keeps keys distinct when two items have the same hash.
        items(
            count = trainRestSeats.seatDrawViewData.size,
            key = {
                "${trainRestSeats.seatDrawViewData[it].hashCode()}-$it"
            }
        ) { index ->
            when (val seatView = trainRestSeats.seatDrawViewData[index]) {
                is TrainDisplayItem.Header -> {
                    // A header with an empty name gets a transparent background, so it shows as a
                    // blank cell.
                    Text(
                        seatView.headerName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                if (seatView.headerName.isNotEmpty()) AppTheme.colors.accent else Color.Transparent
                            )
                            .padding(top = 18.dp, bottom = 10.dp),
                        color = AppTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.header
                    )
                }
                is TrainDisplayItem.Arrow -> {
                    // Until a seat has been measured, seatHeight is 0.dp and the arrow cell has no
                    // height.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(seatHeight.value)
                    ) {
                        Image(
                            painter = painterResource(TrainIconResIds.arrow),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.Center),
                        )
                    }
                }
                is TrainDisplayItem.SeatItem -> {
                    // Selection is matched by seatSpec, not by whole-object equality.
                    val selected = selectedSeats.map {
                        it.seatSpec
                    }.contains(seatView.seatData.seatSpec)
                    SeatView(
                        modifier = Modifier.onSizeChanged {
                            // The size reported by onSizeChanged includes SeatView's vertical
                            // padding, because the modifier is first in its chain.
                            val height = with(density) { it.height.toDp() }
                            // The height only grows and never shrinks, so arrows keep the largest
                            // seat height seen.
                            if (seatHeight.value < height) {
                                seatHeight.value = height
                            }
                        },
                        selected = selected,
                        seatItem = seatView,
                        onClick = {
                            if (!seatView.isAvailableForSale) {
                                // Taps on seats that are not for sale change nothing.
                                return@SeatView
                            }
                            if (selected) {
                                // The list minus operator removes the first element equal to
                                // seatData, so this step uses equality rather than seatSpec.
                                onClickSeat(
                                    selectedSeats - seatView.seatData
                                )
                            } else {
                                // A seat is added only while the list is shorter than
                                // selectedIndex. With selectedIndex 2, a list of size 1 accepts
                                // the seat, but a list of size 2 ignores the tap.
                                if (selectedIndex > selectedSeats.size) {
                                    onClickSeat(
                                        selectedSeats + seatView.seatData
                                    )
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Renders one seat cell as an icon with the seat name centred on top of it.
 */
@Composable
private fun SeatView(
    modifier: Modifier = Modifier,
    selected: Boolean,
    seatItem: TrainDisplayItem.SeatItem,
    onClick: () -> Unit
) {
    // Recomputed only when seatItem or selected changes. Available seats get one of four icons
    // from direction and selection.
    val seatIconId: Int = remember(seatItem, selected) {
        when {
            seatItem.isAvailableForSale && seatItem.seatDirection && selected -> {
                TrainIconResIds.seatSelected
            }
            seatItem.isAvailableForSale && seatItem.seatDirection && !selected -> {
                TrainIconResIds.seat
            }
            seatItem.isAvailableForSale && !seatItem.seatDirection && selected -> {
                TrainIconResIds.seatReverseSelected
            }
            seatItem.isAvailableForSale && !seatItem.seatDirection && !selected -> {
                TrainIconResIds.seatReverse
            }
            // Unavailable seats ignore selection and differ only by seatDirection.
            seatItem.seatDirection -> {
                TrainIconResIds.seatUnavailable
            }
            else -> {
                TrainIconResIds.seatReverseUnavailable
            }
        }
    }
    // Animates colour changes when selection or availability changes, rather than switching the
    // colour at once.
    val textColor = animateColorAsState(
        targetValue = when {
            seatItem.isAvailableForSale -> {
                if (selected) AppTheme.colors.selected else Color(ColorPaletteB.ColorB29.toULong())
            }
            else -> {
                AppTheme.colors.textSecondary
            }
        },
        label = "textColor"
    )
    // The caller's modifier comes first, so its onSizeChanged measures the whole padded box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.accent)
            .padding(vertical = 10.dp).clickableWithoutRipple(onClick = onClick)
    ) {
        Image(
            painter = painterResource(seatIconId),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
        )
        Text(
            seatItem.seatName,
            modifier = Modifier.align(Alignment.Center),
            color = textColor.value,
            style = AppTheme.typography.seatLabel
        )
    }
}
