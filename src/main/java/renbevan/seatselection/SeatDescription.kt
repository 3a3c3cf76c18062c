package renbevan.seatselection

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One entry of the seat legend: the seat icon and the text that explains it. */
data class SeatDescription(
    @DrawableRes val iconRes: Int,
    @StringRes val textRes: Int,
)
