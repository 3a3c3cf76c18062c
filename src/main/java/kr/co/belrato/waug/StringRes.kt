package kr.co.belrato.waug

/** String resources the model extensions read by name. */
object StringRes {
    val timeslot_description: Int = R.string.timeslot_description
    val term_count: Int = R.string.term_count
}
