package util

import android.content.Context
import androidx.annotation.StringRes
import app.booking.util.showToast

/** Shows the string resource [id] as a short toast on [context]. */
fun showToastRes(context: Context, @StringRes id: Int) {
    context.showToast(id)
}

/** Shows [text] as a short toast on [context]. */
fun showToastText(context: Context, text: String) {
    context.showToast(text)
}

/** Shows [text] as a short toast on this context. */
@JvmName("showToastTextOnContext")
fun Context.showToastText(text: String) {
    showToast(text)
}
