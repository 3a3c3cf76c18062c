/*
 * Bundles a seat array count with an untyped list of seat drawing items.
 */
package app.train.model

data class TrainRestSeats(
    val seatArrayCount:Int,
    val seatDrawViewData:List<Any>
)
