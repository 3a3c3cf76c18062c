package date

import android.content.Context
import app.goods.mapping.AvailableDateFormatter

/** The availability label for this day offset (0 today, 1 tomorrow, else the date it falls on). */
fun Int.setAvailableDate(context: Context): String =
    AvailableDateFormatter.format(this, context, isOpeningSoon = false)
