/*
 * Robolectric tests drive the phone verification screens against a StandInServer where members
 * sign in and SMS codes are recorded. In the main test a member's token is saved, and
 * VerifyPhoneNumberActivity is launched in the my-page case. A number is typed and confirmed, and
 * the InsertCodeActivity intent it starts for a result is launched by hand. The code the server
 * recorded is entered, the member's verified number is read back from the server, and the OK
 * result is handed back to the number screen. Two more tests cover country preselection when
 * calling codes collide and the sign-in dialog shown for a number another member already holds.
 */
package kr.co.belrato.waug.phones

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.model.CountryModel
import kr.co.belrato.waug.views.WaugEditTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * The older phone verification: nothing built launches it, so the number screen is started by
 * intent (the profile case); it opens the code screen as it does, and the SMS code the server sent
 * makes the number the member's verified one.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyPhoneNumberActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun theSentCodeVerifiesTheMembersPhone() {
        // signIn returns member1's token; saving it makes the screens' requests act as member1,
        // whose record is checked below.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val intent = Intent(context, VerifyPhoneNumberActivity::class.java)
            .putExtra("case", VerifyPhoneNumberActivity.CASE_MY_PAGE)
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<WaugEditTextView>(R.id.phoneNumberEdit).setText("01012345678")
        screen.findViewById<TextView>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the code screen's start instead of opening it, so its intent is read
        // from the shadow and launched separately.
        val insertCode = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(InsertCodeActivity::class.java.name, insertCode.component?.className)

        val codeScreen = Screens.idle(ActivityScenario.launch(insertCode))
        // the countdown starts once the server's auth UUID has come
        Screens.waitFor(codeScreen) { codeScreen.findViewById<TextView>(R.id.tvTimer).text.isNotEmpty() }
        // single() fails unless exactly one code was sent for this number.
        val sent = server.state.phoneCodes.values.single()
        // The intent carries no country extra and only national digits were typed, so the 82 comes
        // from the screen's own country choice.
        assertEquals(82, sent.countryCode)
        codeScreen.findViewById<EditText>(R.id.editCode).setText(sent.code)
        codeScreen.findViewById<TextView>(R.id.btnConfirm).performClick()
        Screens.waitFor(codeScreen) { codeScreen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).resultCode)
        val member = server.state.members.first { it.id == "member1" }
        assertEquals(82 to "01012345678", member.authenticatedCountryCode to member.authenticatedNationalNumber)

        // The two scenarios aren't linked, so the code screen's OK result is delivered to the
        // number screen by hand.
        shadowOf(screen).receiveResult(insertCode, Activity.RESULT_OK, Intent())
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** The spinner starts on the passed country, though an earlier country in the list shares its calling code. */
    @Test
    fun thePassedCountryIsPreselected() {
        val intent = Intent(context, VerifyPhoneNumberActivity::class.java)
            .putExtra("case", VerifyPhoneNumberActivity.CASE_MY_PAGE).putExtra("countryIso", "CA").putExtra("countryCode", 1)
        val screen = Screens.idle(ActivityScenario.launch(intent))
        assertEquals("CA", (screen.findViewById<Spinner>(R.id.countrySpinner).selectedItem as CountryModel).iso)
    }

    /** A number another member has verified is refused; the dialog's sign-in choice closes the code screen with that result. */
    @Test
    fun aNumberOfAnotherMemberOffersItsSignIn() {
        server.state.signIn("member2")
        // Marks member2 as already holding this verified number, so member1's request for it is
        // refused.
        server.state.members.first { it.id == "member2" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "01012345678" }
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val intent = Intent(context, InsertCodeActivity::class.java)
            .putExtra("countryCode", 82).putExtra("phoneNumber", "01012345678")
        val codeScreen = Screens.idle(ActivityScenario.launch(intent))
        val signIn = context.getString(R.string.auth_error_sign_in)
        // Only a dialog whose positive button reads the sign-in text counts, so any other dialog
        // is ignored while waiting.
        fun dialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.takeIf { it.text == signIn }
        Screens.waitFor(codeScreen) { dialog() != null }
        dialog()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(codeScreen.isFinishing)
        assertEquals(InsertCodeActivity.FAIL_REQUEST_SIGN_IN, shadowOf(codeScreen).resultCode)
        // No code was stored, so the refusal happens before any SMS code is sent.
        assertTrue(server.state.phoneCodes.isEmpty())
    }
}
