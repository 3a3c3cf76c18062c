/*
 * Holds one day of a weekly forecast and formats its date and temperature through app string
 * resources.
 */
package kr.co.belrato.waug.model.internal.areas

import android.app.Activity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt
import kr.co.belrato.waug.R

class WeeklyWeatherInfoModel {
    var date: String = ""
    var temp: Float = 0f
    var iconUrl: String = ""
    var iconUrlWhite: String = ""

    /**
     * The date must be ISO yyyy-MM-dd text or LocalDate.parse throws; pattern E gives the short
     * weekday name in the default locale.
     */
    val dayOfWeekText: String
        get() {
            return DateTimeFormatter.ofPattern("E")
                .format(LocalDate.parse(this.date))
        }

    fun getForecastDateText(activity: Activity): String {
        return DateTimeFormatter.ofPattern(activity.getString(R.string.format_weather_date))
            .format(LocalDate.parse(this.date))
    }

    /**
     * For example, a temp of 21.5 rounds to 22 before filling the resource's format argument.
     */
    fun getTemperatureText(activity: Activity): String {
        return activity.getString(R.string.celcius, temp.roundToInt())
    }
}
