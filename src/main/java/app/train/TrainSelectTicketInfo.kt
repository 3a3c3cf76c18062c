/*
 * Pairs a chosen train with an optional seat pick; both classes are Serializable so the whole
 * value can be written with Java serialization.
 */
package app.train

import java.io.Serializable
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO

data class TrainSelectTicketInfo(
    val train: TrainViewData, val selectedSeatInfo: SelectedSeatInfo?
) : Serializable {
    data class SelectedSeatInfo(
        val seatCarNumber: String, val selectedSeats: List<RenbevanTrainCarDTO.Seat>,
    ) : Serializable
}
