package kr.co.belrato.waug.order.payment

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInState

/** The older payment screens on the gateway's page (run by the host's WebView stand-in, stubs.host.GatewayWebView). */
object GatewaySteps {
    /** member1's first order. */
    fun order(state: StandInState) = state.bookings.first { b -> b.memberIdx == state.members.first { it.id == "member1" }.idx }

    /** Starts [screen] with [extras] and returns its result once the gateway's page has closed it. */
    fun pay(screen: Class<out Activity>, vararg extras: Pair<String, Any?>): Instrumentation.ActivityResult {
        val intent = Intent(ApplicationProvider.getApplicationContext(), screen).putExtras(bundleOf(*extras))
        val scenario = ActivityScenario.launchActivityForResult<Activity>(intent)
        var activity: Activity? = null
        scenario.onActivity { activity = it }
        val end = System.currentTimeMillis() + 5_000
        while (!activity!!.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return scenario.result
    }
}
