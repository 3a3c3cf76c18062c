package loading

import android.app.Activity

/** [LoadingHelper.show] for the screens that call it without the helper's name. */
fun showLoading(activity: Activity) = LoadingHelper.show(activity)

/** [LoadingHelper.hide] for the screens that call it without the helper's name. */
fun hideLoading(delay: Long = 500L) = LoadingHelper.hide(delay)
