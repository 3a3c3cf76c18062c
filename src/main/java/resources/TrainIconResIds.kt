package resources

import kr.co.belrato.waug.R

/** Ids of the icons of the train (Renbevan) screens. */
object TrainIconResIds {
    val emptyBookings = R.drawable.orders_train_empty_bookings
}
