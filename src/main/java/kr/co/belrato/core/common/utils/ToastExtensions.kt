package kr.co.belrato.core.common.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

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

/** A toast in the fragment's context; a detached fragment shows nothing. */
@JvmName("showToastOnFragment")
fun Fragment.showToast(@StringRes resId: Int) = ToastUtils.showToast(this, resId)

@JvmName("showToastOnFragment")
fun Fragment.showToast(message: String?) {
    context?.let { showToast(it, message) }
}

fun showToast(fragment: Fragment, message: String?) = ToastUtils.showToast(fragment, message)

/** A short toast of the string [resId] (the older review photo list's name). */
fun Context.show(@StringRes resId: Int) = showToast(this, resId)
