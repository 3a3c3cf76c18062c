/*
 * Robolectric tests for ProfileActivity against a StandInServer, started through
 * ProfileActivity.start. Most tests sign member1 in, launch the recorded intent and wait for the
 * profile the server sends before acting. They then check the server's member record, the intents
 * the screen starts, or the result it finishes with. The guest test signs no one in and answers
 * the sign-in screen with a cancel. A signOut boolean extra in the result intent marks both a
 * sign-out and a guest who was turned away.
 */
package kr.co.belrato.waug.main.mypage.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.auth.resetPassword.ResetPasswordActivity
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The profile screen shows the signed-in member's name and e-mail from the server, saves an edited name,
 * uploads a picked photo, opens the phone and password screens, and signs out; a guest is sent to sign in.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheMembersProfile() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        // The name is set on the server before launch, so the test knows exactly what the screen
        // should load.
        server.state.members.first { it.id == "member1" }.name = "Kim Member"
        ProfileActivity.start(context)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        // Polled because the profile arrives from the server after launch.
        val texts = Screens.waitFor(screen) { it.any { t -> t.contains("Kim Member") } }
        assertTrue(texts.toString() + server.state.log, texts.any { it.contains("Kim Member") })
        assertTrue(texts.toString(), texts.any { it.contains("member1@example.test") })
    }

    @Test
    fun savesAnEditedName() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        // member is the server's own record, so edits sent from the screen show up on it.
        val member = server.state.members.first { it.id == "member1" }
        ProfileActivity.start(context)
        val screen = ViewerSteps.launched(context)
        // Waiting for the e-mail makes sure the form is filled before the name field is typed
        // into.
        Screens.waitFor(screen) { member.email in it }
        // The name field is found by its current text, member.name, and replaced; on failure a
        // dump of the screen is printed.
        assertTrue(Screens.describe(screen).toString(), ViewerSteps.type(screen.window.decorView, member.name, "Lee Member"))
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.profile_save)))
        // The save request may finish after the tap, so the record is polled.
        Screens.waitFor(screen) { member.name == "Lee Member" }
        assertEquals(server.state.log.toString(), "Lee Member", member.name)
    }

    @Test
    fun signingOutClosesWithTheSignOutResult() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        ProfileActivity.start(context)
        val screen = ViewerSteps.launched(context)
        // Signing out finishes the screen at once, with no server wait before the check.
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.mypage_label_logout)))
        assertTrue(screen.isFinishing)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("signOut", false))
    }

    @Test
    fun aPickedPhotoIsUploaded() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        ProfileActivity.start(context)
        val screen = ViewerSteps.launched(context)
        Screens.waitFor(screen) { member.email in it }
        // the photo under the toolbar opens the picker; the person picks an image
        assertTrue(ViewerSteps.tapAfter(screen.window.decorView, context.getString(R.string.mypage_label_logout)))
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The result hands back ViewerSteps.photoUrl as the picked image's Uri.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(ViewerSteps.photoUrl())))
        Screens.waitFor(screen) { member.profileImg.isNotEmpty() }
        // The stored path is built from the member's idx; for example, idx 7 gives
        // profiles/7/profile_upload.
        assertEquals(server.state.log.toString(), "profiles/${member.idx}/profile_upload", member.profileImg)
    }

    @Test
    fun aGuestWhoDoesNotSignInIsSentBack() {
        ProfileActivity.start(context)
        val screen = ViewerSteps.launched(context)
        // On launch, a guest is sent to AuthMainActivity for a result.
        val auth = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AuthMainActivity::class.java.name, auth.intent.component?.className)
        // Sign-in is cancelled with no data.
        shadowOf(screen).receiveResult(auth.intent, Activity.RESULT_CANCELED, null)
        // Lets the screen handle the result on the main looper before the checks run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("signOut", false))
    }

    @Test
    fun thePhoneAndPasswordButtonsOpenTheirScreens() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        ProfileActivity.start(context)
        val screen = ViewerSteps.launched(context)
        Screens.waitFor(screen) { "member1@example.test" in it }
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.profile_change_phone))) // the member's phone was verified earlier
        // Each tap starts one activity, read right after it, so the two starts are checked in
        // order.
        assertEquals(VerifyPhoneNumberActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.profile_reset_password)))
        assertEquals(ResetPasswordActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
