/*
 * Reads a CalendarPriceParameter from the launching intent's "parameter" extra, using the
 * class-checked lookup on Android 13 and later and a safe cast before that, then closes the
 * activity at once.
 */
package kr.co.belrato.waug.ota.accommodations.calendarPrice

import android.os.Bundle
import pricecalendar.CalendarPriceParameter

class AccommodationCalendarPriceActivity : AccommodationCalendarPriceBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter: CalendarPriceParameter? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("parameter", CalendarPriceParameter::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("parameter") as? CalendarPriceParameter
        }
        finish()
    }

    companion object

}
