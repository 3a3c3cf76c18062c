package kr.co.belrato.core.common.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts of the older XML screens. */
object ToastUtils {
    fun show(context: Context, @StringRes resId: Int) = showToast(context, resId)

    fun showToast(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** A null or empty message shows nothing. */
    fun showToast(context: Context, message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
