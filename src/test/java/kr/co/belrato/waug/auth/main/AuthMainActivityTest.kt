package kr.co.belrato.waug.auth.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.AuthSteps
import app.navigation3.TabItem
import kr.co.belrato.waug.auth.signIn.SignInByEmailActivity
import kr.co.belrato.waug.auth.signUp.SignUpBySNSActivity
import kr.co.belrato.waug.main.MainActivity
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
 * The sign-in choice, opened from the main screen's My Trip tab (its sign-in button): its other ways'
 * e-mail sign-in opens the e-mail sign-in screen, and once that signs a member with a verified phone
 * in, the choice reads the member from the server and closes signed in; My Trip then shows the
 * member's bookings instead of the sign-in prompt. Its SNS buttons sign in the account signed in at
 * the provider (the SDK stand-ins'): an account the server knows signs its member in, an unknown one
 * goes to SNS sign-up, which makes its member.
 */
@RunWith(RobolectricTestRunner::class)
class AuthMainActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun eMailSignInClosesTheChoiceAndMyTripShowsTheBookings() {
        val member = server.state.members.first { it.id == "member1" }
        member.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        val mainScenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(context))
        val main = Screens.idle(mainScenario)
        assertTrue(Screens.tap(main.window.decorView, context.getString(R.string.myTripTabTitle)))
        Screens.waitFor(main) { context.getString(R.string.vouchers_sign_in_button) in it }
        assertTrue(Screens.tap(main.window.decorView, context.getString(R.string.vouchers_sign_in_button)))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AuthMainActivity::class.java.name, intent.component?.className)
        mainScenario.moveToState(Lifecycle.State.STARTED) // the choice covers the main screen
        val screen = Screens.idle(ActivityScenario.launch(intent))
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.auth_other_way)))
        Screens.waitFor(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, context.getString(R.string.auth_sign_in)))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(SignInByEmailActivity::class.java.name, next.component?.className)

        // the e-mail sign-in screen it opened signs member1 in and answers
        val signIn = Screens.idle(ActivityScenario.launch(next))
        AuthSteps.type(signIn, "member1@example.test", "password1")
        AuthSteps.press(signIn, context.getString(R.string.sign_in))
        Screens.waitFor(signIn) { signIn.isFinishing }
        assertEquals("member1", server.state.sessions[AuthManager.getLoginToken(context)]?.id)
        shadowOf(screen).receiveResult(next, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)

        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(server.state.log.contains("GET /v1/member"))
        // back on the main screen, My Trip shows the member's newest booking
        val booked = server.state.bookings.filter { it.memberIdx == member.idx }.maxBy { it.orderedAt }
        val goods = server.state.goods.first { it.id == booked.goodsId }.name
        mainScenario.moveToState(Lifecycle.State.RESUMED)
        val myTrip = Screens.waitFor(main) { goods in it }
        assertTrue(myTrip.toString(), goods in myTrip && context.getString(R.string.vouchers_sign_in_title) !in myTrip)
    }

    @Test
    fun snsButtonsSignAKnownAccountInAndSignAnUnknownOneUp() {
        // Kakao's signed-in account is one the server knows no member for: SNS sign-up makes it
        val kakao = signInWith(R.string.auth_kakao) { shadowOf(it).peekNextStartedActivityForResult() != null }
        val next = shadowOf(kakao).nextStartedActivityForResult.intent
        assertEquals(SignUpBySNSActivity::class.java.name, next.component?.className)
        val signUp = Screens.idle(ActivityScenario.launch(next))
        AuthSteps.tickAllTerms(signUp)
        AuthSteps.press(signUp, context.getString(R.string.sign_up))
        Screens.waitFor(signUp) { signUp.isFinishing }
        val made = server.state.sessions[AuthManager.getLoginToken(context)]
        assertEquals("kakao.user@example.test", made?.email)
        assertEquals(made?.id, server.state.socialAccounts["kakao:kakao-token-1"])

        // Google's and Facebook's signed-in accounts are member1's: each signs member1 in
        server.state.members.first { it.id == "member1" }
            .apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678"; name = "Kim Member" }
        server.state.socialAccounts["google:google-token-1"] = "member1"
        server.state.socialAccounts["facebook:facebook-token-1"] = "member1"
        for (button in listOf(R.string.auth_google, R.string.auth_facebook)) {
            val before = AuthManager.getLoginToken(context)
            val screen = signInWith(button) { it.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            assertTrue(AuthManager.getLoginToken(context) != before)
            assertEquals("member1", server.state.sessions[AuthManager.getLoginToken(context)]?.id)
        }
        val myPage = Screens.idle(ActivityScenario.launch(MainActivity.createIntent(context, TabItem.MyPageTab)))
        assertTrue(Screens.tap(myPage.window.decorView, context.getString(R.string.myPageTabTitle)))
        val texts = Screens.waitFor(myPage) { texts -> texts.any { "Kim Member" in it } }
        assertTrue(texts.toString(), texts.any { "Kim Member" in it })
    }

    /** Opens the sign-in choice, taps the provider's button and waits until [done]. */
    private fun signInWith(button: Int, done: (Activity) -> Boolean): Activity {
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(context, AuthMainActivity::class.java)))
        assertTrue(Screens.tap(screen.window.decorView, context.getString(button)))
        Screens.waitFor(screen) { done(screen) }
        assertTrue(server.state.log.toString(), done(screen))
        return screen
    }
}
