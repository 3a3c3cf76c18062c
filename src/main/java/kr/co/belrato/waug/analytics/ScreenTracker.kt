package kr.co.belrato.waug.analytics

import android.app.Activity
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** The pre-rewrite screens' screen tracking: reports the opened screen to analytics under its class name. */
object ScreenTracker {
    @JvmStatic
    fun track(activity: Activity) {
        val name = activity.javaClass.simpleName
        FirebaseAnalytics.getInstance(activity).logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to name, FirebaseAnalytics.Param.SCREEN_CLASS to name)
        )
    }
}
