package kr.co.belrato.core.common.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** Short toasts of the older XML screens. */
object ToastUtils {
    fun show(context: Context, @StringRes resId: Int) = showToast(context, resId)

    /** Shows the toast in the fragment's context; a detached fragment shows nothing. */
    fun show(fragment: Fragment, @StringRes resId: Int) {
        fragment.context?.let { showToast(it, resId) }
    }

    /** Same as [show] for a fragment: a detached fragment shows nothing. */
    fun showToast(fragment: Fragment, @StringRes resId: Int) = show(fragment, resId)

    /** Same as [showToast] for a fragment with a message; a detached fragment shows nothing. */
    fun showToast(fragment: Fragment, message: String?) {
        fragment.context?.let { showToast(it, message) }
    }

    /** Same as [show] for a fragment. */
    fun showToastResource(fragment: Fragment, @StringRes resId: Int) = show(fragment, resId)

    fun showToast(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** A null or empty message shows nothing. */
    fun showToast(context: Context, message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Same as [showToast] with a string resource. */
    fun showToastRes(context: Context, @StringRes resId: Int) = showToast(context, resId)

    /** Same as [showToast] with a message. */
    fun showToastMessage(context: Context, message: String?) = showToast(context, message)

    /** Same as [showToast] with a message. */
    fun showToastMsg(context: Context, message: String?) = showToast(context, message)

    /** [showToast] of a message text under the name the rail booking detail uses. */
    @JvmStatic
    fun show(context: Context, message: String?) = showToast(context, message)

    /** A long toast of [message]; a null or empty message shows nothing. */
    fun showToastTextLong(context: Context, message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /** A long toast of a string resource. */
    fun showToastLong(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
    }
}
