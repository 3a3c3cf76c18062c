package util

import kotlin.math.roundToInt

/** Temperatures of the weather forecast as the screens show them. */
object TemperatureUtil {

    /** [temp] in whole degrees, rounded half up, e.g. 23.5 gives 24. */
    fun toDisplayInt(temp: Float): Int = temp.roundToInt()
}
