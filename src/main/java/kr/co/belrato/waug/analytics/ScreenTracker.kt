package kr.co.belrato.waug.analytics

import kr.co.belrato.waug.BaseActivity

/** The pre-rewrite screens' screen tracking: reports the opened screen under its class name through [BaseActivity.trackScreen]. */
object ScreenTracker {
    @JvmStatic
    fun track(activity: BaseActivity) = activity.trackScreen(activity.javaClass.simpleName)
}
