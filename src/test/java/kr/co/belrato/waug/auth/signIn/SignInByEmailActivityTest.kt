/*
 * Drives the Compose sign-in form through its semantics tree. nodes collects the screen's nodes,
 * signIn fills the first two editable nodes and taps the one labelled sign in, and click finds a
 * clickable node by its own or its children's text. Results are polled by waitUntil, which runs
 * pending main-thread work between checks. Errors are read from every attached window through
 * windowTexts, because a dialog is its own window outside the activity's decor view.
 */
package kr.co.belrato.waug.auth.signIn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation3.TabItem
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Signing in by e-mail against the server's member: the right password signs in, a wrong one shows the server's error. */
@RunWith(RobolectricTestRunner::class)
class SignInByEmailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun signsTheMemberIn() {
        // Renaming the server's member first lets the My Page tab prove that the signed-in profile
        // came from the server.
        server.state.members.first { it.id == "member1" }.name = "Kim Member"
        val activity = signIn("member1@example.test", "password1")
        waitUntil { !AuthManager.isSignedOut(context) }
        // The token AuthManager stored must map to member1 in the server's sessions.
        assertEquals("member1", server.state.sessions[AuthManager.getLoginToken(context)]?.id)
        assertTrue(activity.isFinishing)
        val myPage = Screens.idle(ActivityScenario.launch(MainActivity.createIntent(context, TabItem.MyPageTab)))
        // The tab title is tapped first, and the test then waits, so the tab has time to load the
        // profile before its texts are read.
        click(myPage, context.getString(R.string.myPageTabTitle))
        waitUntil { Screens.describe(myPage).any { it.contains("Kim Member") } }
        assertTrue(Screens.describe(myPage).toString(), Screens.describe(myPage).any { it.contains("Kim Member") })
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val activity = signIn("member1@example.test", "wrong-password")
        waitUntil { windowTexts().any { it.contains("wrong id or password") } }
        assertTrue(windowTexts().toString(), windowTexts().any { it.contains("wrong id or password") })
        assertTrue(AuthManager.isSignedOut(context))
        assertFalse(activity.isFinishing)
    }

    /** Opens the screen as SignInByEmailActivity.launch does, types the e-mail and password and taps sign in. */
    private fun signIn(email: String, password: String): Activity {
        val intent = Intent(context, SignInByEmailActivity::class.java).putExtra("resetPasswordAfterRetry", false)
        val activity = Screens.idle(ActivityScenario.launch<Activity>(intent))
        // Editable nodes are those with SetText. The first is taken as the e-mail field and the
        // second as the password, so reordering the form's fields breaks this.
        val fields = nodes(activity).filter { SemanticsActions.SetText in it.config }
        fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString(email))
        fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString(password))
        // Running the queued main-thread work lets the typed values reach the form before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        click(activity, context.getString(R.string.sign_in))
        return activity
    }

    /** Taps the clickable labelled [label] (its own text or its children's). */
    private fun click(activity: Activity, label: String) {
        // Text is a list of AnnotatedString or absent; orEmpty makes an absent one an empty list,
        // and first throws NoSuchElementException if no clickable node matches.
        val button = nodes(activity).first { node ->
            SemanticsActions.OnClick in node.config &&
                (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + node.children.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() })
                    .any { it.text == label }
        }
        button.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> = Screens.nodes(activity.window.decorView)

    /** The texts of every window shown (the screen and its dialogs), as Screens.describe reads them. */
    private fun windowTexts(): List<String> {
        // WindowManagerGlobal is a hidden platform class reached by reflection; its mViews list
        // holds the root view of every attached window.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        return views.filterIsInstance<View>().flatMap(::textsOf)
    }

    private fun textsOf(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        fun find(v: View) {
            // Only Compose roots expose semantics; other views are searched for Compose children.
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(view)
        return texts
    }

    /**
     * Polls up to 100 times, 50 ms apart, so it waits about five seconds at most. It returns
     * quietly on timeout and leaves the failing assertion to report.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
