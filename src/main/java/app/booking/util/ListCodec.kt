package app.booking.util

import android.content.res.Resources
import com.google.gson.Gson

/**
 * How lists travel in intent extras and tracking parameters: as one JSON array text, or as an
 * ArrayList (which intents carry as a Serializable).
 */
object ListCodec {

    /** The list as a JSON array, e.g. [1,2] or ["a","b"]. */
    fun encode(list: List<*>): String = Gson().toJson(list)

    fun <T> toArrayList(list: List<T>): ArrayList<T> = ArrayList(list)

    /** Density-independent pixels to screen pixels, rounded. */
    fun dpToPx(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
