package booking

import kr.co.belrato.waug.R

/** Ids of the booking screens' string arrays. */
object BookingArrayRes {
    /** The train list's sort labels, in SortKey order: departure, arrival, travel time. */
    val sortOptions = R.array.renbevanSortTypes
}
