/*
 * Robolectric test for PushActivity against a StandInServer, with a device token seeded through
 * PushSteps before the test and forgotten after it. It waits for the disagree label, turns the
 * switch on and confirms the consent dialog. It then waits for today's date to show before
 * checking the server's registration for the token and the stored marketing flag. Turning the
 * switch off again shows no dialog and is checked the same way.
 */
package kr.co.belrato.waug.main.mypage.push

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import settings2.AuthTokenHelper
import stubs.server.StandInServer

/**
 * The older push screen (nothing built launches it; started by its intent): the member's marketing-push
 * choice on the switch is registered for the device's token with the server and stored in the
 * settings; accepting goes through the consent dialog, declining does not.
 */
@RunWith(RobolectricTestRunner::class)
class PushActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The key under which the server's registrations are looked up; seeding it gives the screen a
     * token to register.
     */
    private val token = "device-token"

    @Before fun setUp() {
        server = StandInServer.startForApp()
        PushSteps.seedToken(context, server, token)
    }

    @After fun tearDown() {
        // Forgotten before the server stops, so no seeded token is left for later tests.
        PushSteps.forgetToken()
        server.stop()
    }

    @Test
    fun theMarketingChoiceReachesTheServerAndTheSettings() {
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, PushActivity::class.java)))
        val switch = screen.findViewById<SwitchCompat>(R.id.switchPush)
        // The disagree text shows the starting state: marketing not accepted.
        val checked = Screens.waitFor(screen) { context.getString(R.string.pushscreen_disagree) in it }
        assertTrue(checked.toString(), context.getString(R.string.pushscreen_disagree) in checked)

        switch.performClick()
        // The switch opens a dialog instead of applying at once; the test polls for the dialog,
        // then confirms with its positive button.
        Screens.waitFor(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The accepted state shows today's date in LocalDate's yyyy-MM-dd form, so that text
        // signals the accept is done.
        val accepted = Screens.waitFor(screen) { texts -> texts.any { LocalDate.now().toString() in it } }
        // getValue throws if the server holds no registration for the token.
        assertTrue(server.state.log.toString(), server.state.registrations.getValue(token).isAcceptedPush)
        assertTrue(accepted.toString(), AuthTokenHelper.isAcceptMarketing(context) && switch.isChecked)

        // Declining shows no dialog, so the stored flag is polled until it turns false.
        switch.performClick()
        Screens.waitFor(screen) { !AuthTokenHelper.isAcceptMarketing(context) }
        assertFalse(server.state.registrations.getValue(token).isAcceptedPush)
        assertFalse(AuthTokenHelper.isAcceptMarketing(context))
    }
}
