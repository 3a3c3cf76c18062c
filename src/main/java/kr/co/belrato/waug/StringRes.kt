package kr.co.belrato.waug

/** String resources the model extensions read by name. */
object StringRes {
    val timeslot_description: Int = R.string.timeslot_description
    val term_count: Int = R.string.term_count
    val forecast_date_pattern: Int = R.string.forecast_date_pattern
    val temperature_celsius: Int = R.string.temperature_celsius
}
