/*
 * Builds the remaining-seats summary for one train car by formatting its rest and real seat counts
 * into a localized string next to the given train app name.
 */
package app.train2

import android.content.Context
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import app.train.model.SelectionRemainSeatsViewData
import strings.BookingStringRes

internal fun RenbevanTrainCarDTO.toTrainSummary(
    context: Context,
    trainAppName: String
): SelectionRemainSeatsViewData {

    return SelectionRemainSeatsViewData(
        trainAppName = trainAppName,
        remainSeats = context.getString(
            BookingStringRes.remain_seats_count,
            restSeatCount,
            realSeatCount
        )
    )
}
