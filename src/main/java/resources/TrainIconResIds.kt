/*
 * Holds the drawable ids of the train screens, read from the generated R class so that a missing
 * drawable fails the build.
 */
package resources

import kr.co.belrato.waug.R

/** Ids of the icons of the train (Renbevan) screens. */
object TrainIconResIds {
    val emptyBookings = R.drawable.orders_train_empty_bookings
    val selectBoxIcon = R.drawable.railr_select_box_icon
    val trainIcon = R.drawable.railr_train_icon
    val seatLegendBottomCenter = R.drawable.railr_seat_legend_bottom_center
    val seatLegendBottomLeft = R.drawable.railr_seat_legend_bottom_left
    val seatLegendTopCenter = R.drawable.railr_seat_legend_top_center
    val seatLegendTopLeft = R.drawable.railr_seat_legend_top_left
    val seatLegendTopRight = R.drawable.railr_seat_legend_top_right
    val arrow = R.drawable.railr_arrow
    /**
     * The seat comes in six drawables: plain, selected and unavailable, each of the three with a
     * reverse form.
     */
    val seat = R.drawable.railr_seat
    val seatReverse = R.drawable.railr_seat_reverse
    val seatReverseSelected = R.drawable.railr_seat_reverse_selected
    val seatReverseUnavailable = R.drawable.railr_seat_reverse_unavailable
    val seatSelected = R.drawable.railr_seat_selected
    val seatUnavailable = R.drawable.railr_seat_unavailable
    /**
     * ic_train and trainIcon are two different drawables, not aliases.
     */
    val ic_train = R.drawable.railr_ic_train
    val promotionIcon = R.drawable.railw_promotion_icon
    val dateIcon = R.drawable.ic_date
    val passengerIcon = R.drawable.ic_passenger
}
