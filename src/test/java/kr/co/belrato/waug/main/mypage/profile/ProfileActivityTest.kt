package kr.co.belrato.waug.main.mypage.profile

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The profile screen shows the signed-in member's name and e-mail from the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheMembersProfile() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        server.state.members.first { it.id == "member1" }.name = "Kim Member"
        ProfileActivity.start(context)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(screen) { it.any { t -> t.contains("Kim Member") } }
        assertTrue(texts.toString() + server.state.log, texts.any { it.contains("Kim Member") })
        assertTrue(texts.toString(), texts.any { it.contains("member1@example.test") })
    }

}
