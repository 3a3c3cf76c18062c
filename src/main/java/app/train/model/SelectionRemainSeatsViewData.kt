/*
 * Pairs a train app's name with its remaining-seat text for display.
 */
package app.train.model

data class SelectionRemainSeatsViewData(
    val trainAppName:String,
    val remainSeats:String
)
