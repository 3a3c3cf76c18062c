package kr.co.belrato.waug

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base of the pre-rewrite Java screens: the app's base activity (locale, home button, sign-in
 * checks), with the older screens' screen tracking and toolbar title.
 */
open class BaseActivity : kr.co.belrato.waug.bases.BaseActivity() {

    /** Reports this screen to analytics under [screenName]. */
    fun trackScreen(screenName: String) {
        FirebaseAnalytics.getInstance(this).logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to screenName,
                FirebaseAnalytics.Param.SCREEN_CLASS to javaClass.simpleName
            )
        )
    }

    fun setScreenName(screenName: String) = trackScreen(screenName)

    fun sendScreenView(screenName: String) = trackScreen(screenName)

    /** The older screens' names for setting and reading the support action bar. */
    fun setToolbar(toolbar: Toolbar?) = setSupportActionBar(toolbar)

    fun getActionBarCompat(): ActionBar? = supportActionBar

    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }
}
