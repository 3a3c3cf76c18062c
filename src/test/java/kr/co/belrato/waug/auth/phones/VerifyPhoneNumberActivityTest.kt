/*
 * setUp gives each test a fresh server, and tearDown stops it. The test opens a session for
 * member1 on the server, stores that token through AuthManager and launches the screen through
 * OrderSteps. It waits for the web view's address, checks that address, fetches the page itself
 * and reads the login cookie from the platform's cookie store.
 */
package kr.co.belrato.waug.auth.phones

import android.content.Context
import android.webkit.CookieManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.AuthSteps
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** Phone verification opens the phone-auth page of the site at the base-URL setting, the stand-in server (the verification flags in its query), with the member's login cookie. */
@RunWith(RobolectricTestRunner::class)
class VerifyPhoneNumberActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun opensThePhoneAuthPageSignedIn() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        val intent = OrderSteps.launched(context) { VerifyPhoneNumberActivity.launch(context, it, isAuthNecessary = true) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        Screens.waitFor(screen) { AuthSteps.loadedUrl(screen) != null }
        val page = AuthSteps.loadedUrl(screen)!!
        // The query carries isAuthNecessary from the launch call and edit as false.
        assertEquals(server.baseUrl + "en/member/phone-auth?waugApp=true&isAuthNecessary=true&edit=false", page)
        assertTrue(java.net.URL(page).readText().contains("VerifyPhoneNumberBridge"))
        // The cookie is looked up under the site's own host, not the server's; orEmpty turns a
        // missing cookie into an empty string, so the assertion fails with its message instead of
        // throwing.
        val cookies = CookieManager.getInstance().getCookie("https://www.tripsite.example").orEmpty()
        assertTrue(cookies, cookies.contains("login_m=$token"))
    }
}
