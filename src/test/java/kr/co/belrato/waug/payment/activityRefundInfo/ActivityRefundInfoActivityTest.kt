/*
 * Checks the refund rules screen. Text passed to its start() must appear once the screen has
 * settled, and an empty text makes the screen close. The shown case goes through start(), so the
 * test uses the screen's own extra key. The empty case builds the intent by hand with "refundInfo"
 * set to "", so it checks an empty value rather than an absent one.
 */
package kr.co.belrato.waug.payment.activityRefundInfo

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The refund rules page shows the refund text the payment or order-success screen gives it; with none it closes. */
@RunWith(RobolectricTestRunner::class)
class ActivityRefundInfoActivityTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsTheGivenRefundRules() {
        val rules = "Full refund until 3 days before use"
        ActivityRefundInfoActivity.start(app, rules)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        val texts = Screens.waitFor(screen) { rules in it }
        assertTrue(texts.toString(), rules in texts)
    }

    @Test
    fun withEmptyRulesItCloses() {
        // An empty string is passed instead of leaving the extra out, so emptiness alone must be
        // enough to close the screen.
        val scenario = ActivityScenario.launch<ActivityRefundInfoActivity>(Intent(app, ActivityRefundInfoActivity::class.java).putExtra("refundInfo", ""))
        shadowOf(Looper.getMainLooper()).idle()
        // This is read after the looper has idled, so the close has had time to reach DESTROYED.
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
    }
}
