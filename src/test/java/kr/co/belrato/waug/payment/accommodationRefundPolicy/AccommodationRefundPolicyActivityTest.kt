/*
 * Checks the stay refund policy screen in two ways. In the first, a policy is built and passed to
 * the screen's own start(), and Screens.follow opens the intent the application recorded. In the
 * second, a bare intent with no policy is launched, and the screen must end destroyed. The fee
 * line is matched by formatting the same cancelFee string resource with "30%", so the check
 * follows that resource's wording.
 */
package kr.co.belrato.waug.payment.accommodationRefundPolicy

import accommodation.refund.RefundPolicyViewData
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.res2.StringResources
import app.start.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stay's refund policy page shows the policy the payment or order-success screen gives it, its texts and each cancel fee; with none it closes. */
@RunWith(RobolectricTestRunner::class)
class AccommodationRefundPolicyActivityTest {
    /**
     * This is a getter, so each use asks ApplicationProvider for the current test's application
     * rather than keeping one across tests.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsThePolicyAndItsCancelFees() {
        val policy = RefundPolicyViewData(listOf("No refund after check-in"), listOf(RefundPolicyViewData.CancelFee("2026-12-20", "30%")))
        AccommodationRefundPolicyActivity.start(app, policy)
        // start() gets the application, not an activity, so its intent lands in the application's
        // started list; the !! fails the test at once if nothing was started.
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        val fee = app.getString(StringResources.cancelFee, "30%")
        val texts = Screens.waitFor(screen) { "No refund after check-in" in it && fee in it }
        assertTrue(texts.toString(), "No refund after check-in" in texts && fee in texts)
    }

    @Test
    fun withoutAPolicyItCloses() {
        // The intent has no policy extra, so this launch takes the screen's missing-policy path.
        val scenario = ActivityScenario.launch<AccommodationRefundPolicyActivity>(Intent(app, AccommodationRefundPolicyActivity::class.java))
        // Running the queued main-looper work lets the screen finish and be destroyed before its
        // state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
    }
}
