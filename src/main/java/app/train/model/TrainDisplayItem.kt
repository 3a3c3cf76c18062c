/*
 * Defines the row kinds of a train car seat list: a section header, a single seat, or an arrow
 * marker. Each seat row carries its display name, direction flag and sale availability beside the
 * source seat record.
 */
package app.train.model

import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO

sealed class TrainDisplayItem {
    data class Header(val headerName: String) : TrainDisplayItem()
    data class SeatItem(val seatName:String, val seatDirection:Boolean, val isAvailableForSale:Boolean, val seatData:RenbevanTrainCarDTO.Seat): TrainDisplayItem()
    data object Arrow : TrainDisplayItem()
}
