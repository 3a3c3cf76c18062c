/*
 * Turns a train car's remaining-seat data into a flat list of display cells. The list starts with
 * a header row chosen by the column count, then holds every seat in list order, with an aisle
 * arrow cell inserted at the middle of each row. The column count is returned alongside the cells
 * in TrainRestSeats.
 */
package app.train2

import android.content.Context
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import app.train.model.TrainDisplayItem
import app.train.model.TrainRestSeats
import strings.BookingStringRes

internal fun RenbevanTrainCarDTO.toSeatLayout(
    context: Context
): TrainRestSeats {

    val seatArrayCode = this.seatArrayCode
    // seatArrayCode must parse as an integer, or toInt throws NumberFormatException.
    val renbevanSeatColumnSize = seatArrayCode.toInt()
    // Integer halving gives the arrow's column: with 4 columns this is 2, so an arrow goes before
    // the seats at indices 2, 6 and 10; with 3 or 5 columns the right side gets the extra seat.
    val splitAtIndex = seatArrayCode.toInt() / 2
    val displayItems = mutableListOf<TrainDisplayItem>()

    // Header row: outer labels at both ends, a blank cell where the aisle arrow goes
    when (renbevanSeatColumnSize) {
        // Each header has one cell more than the column count, matching a seat row plus its arrow;
        // any other count adds no header row.
        2 -> {
            displayItems.addSecondLabel(context)
            displayItems.addBlankSeat()
            displayItems.addSecondLabel(context)
        }

        3 -> {
            displayItems.addSecondLabel(context)
            displayItems.addBlankSeat()
            displayItems.addFirstLabel(context)
            displayItems.addSecondLabel(context)
        }

        4 -> {
            displayItems.addSecondLabel(context)
            displayItems.addFirstLabel(context)
            displayItems.addBlankSeat()
            displayItems.addFirstLabel(context)
            displayItems.addSecondLabel(context)
        }

        5 -> {
            displayItems.addSecondLabel(context)
            displayItems.addFirstLabel(context)
            displayItems.addBlankSeat()
            displayItems.addFirstLabel(context)
            displayItems.addFirstLabel(context)
            displayItems.addSecondLabel(context)
        }
    }

    // Row position comes only from the list index, so seats must arrive in row order.
    restSeatList.forEachIndexed { index, seat ->
        if (index % renbevanSeatColumnSize == splitAtIndex) {
            displayItems.add(TrainDisplayItem.Arrow)
        }

        // seatDirection is true only for codes "000" and "009", and a seat is sellable only when
        // its flag is exactly "Y".
        displayItems.add(
            TrainDisplayItem.SeatItem(
                seatName = seat.seatSpec,
                seatDirection = seat.directionSeatCode == "000" || seat.directionSeatCode == "009",
                isAvailableForSale = seat.salePossibleFlag == "Y",
                seatData = seat
            )
        )
    }

    return TrainRestSeats(renbevanSeatColumnSize, displayItems)
}

/**
 * A header with empty text serves as the blank cell above the arrow column.
 */
fun MutableList<TrainDisplayItem>.addBlankSeat() {
    add(TrainDisplayItem.Header(""))
}

fun MutableList<TrainDisplayItem>.addFirstLabel(context: Context) {
    add(TrainDisplayItem.Header(context.getString(BookingStringRes.seat_header_inner)))
}

fun MutableList<TrainDisplayItem>.addSecondLabel(context: Context) {
    add(TrainDisplayItem.Header(context.getString(BookingStringRes.seat_header_outer)))
}
