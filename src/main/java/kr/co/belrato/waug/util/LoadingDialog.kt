package kr.co.belrato.waug.util

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes

/** The pre-rewrite screens' loading dialog: the app's shared progress dialog ([AlertUtil]). */
object LoadingDialog {
    @JvmStatic
    fun show(activity: Activity) = AlertUtil.showProgress(activity)

    /** Shows the message [resId] (the screen may close right after, so as a toast). */
    @JvmStatic
    fun show(context: Context, @StringRes resId: Int) = AlertUtil.toast(context, resId)

    @JvmStatic
    fun dismiss() = AlertUtil.hideProgress()

    @JvmStatic
    fun showToast(context: Context, @StringRes resId: Int) = AlertUtil.toast(context, resId)
}
