package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/** The privacy notice of the payment (nothing launches it: started by its own intent) shows the notice, and Up closes it. */
@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsTheNoticeAndUpCloses() {
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, PrivacyActivity::class.java)))
        val notice = context.getString(R.string.privacy_policy_notice)
        assertTrue(Screens.describe(screen).toString(), notice in Screens.describe(screen))
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(screen.isFinishing)
    }
}
