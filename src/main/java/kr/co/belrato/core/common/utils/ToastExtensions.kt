package kr.co.belrato.core.common.utils

import android.content.Context
import androidx.annotation.StringRes

/** A short toast of the string [resId]. */
fun showToast(context: Context, @StringRes resId: Int) = ToastUtils.showToast(context, resId)

/** A short toast of [message]; a null or empty message shows nothing. */
fun showToast(context: Context, message: String?) = ToastUtils.showToast(context, message)

@JvmName("showToastOnContext")
fun Context.showToast(@StringRes resId: Int) = showToast(this, resId)

@JvmName("showToastOnContext")
fun Context.showToast(message: String?) = showToast(this, message)

/** Same as showToast with a message. */
fun showToastMessage(context: Context, message: String?) = showToast(context, message)

@JvmName("showToastMessageOnContext")
fun Context.showToastMessage(message: String?) = showToast(this, message)
