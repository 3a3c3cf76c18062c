/*
 * Checks that a token refresh on the token service ends in a server registration with push
 * accepted. setUp prepares the token for the context and server through PushSteps.seedToken.
 * tearDown undoes that with forgetToken before it stops the server.
 */
package kr.co.belrato.waug.fcm

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.main.mypage.push.PushSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older token service: a refreshed push token is registered with the server, with push on. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseInstanceIDServiceTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val token = "device-token"

    @Before fun setUp() {
        server = StandInServer.startForApp()
        PushSteps.seedToken(context, server, token)
    }

    @After fun tearDown() { PushSteps.forgetToken(); server.stop() }

    @Test
    fun theRefreshedTokenIsRegisteredWithPushOn() {
        // onTokenRefresh is called directly on a created service, and the registration reaches the
        // server later, hence the polling below.
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onTokenRefresh()
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds, idling the main looper every 50 ms so posted work runs, until
        // the server holds the token with isAcceptedPush true.
        while (server.state.registrations[token]?.isAcceptedPush != true && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The server log is the failure message, so a miss shows which requests arrived.
        assertEquals(server.state.log.toString(), true, server.state.registrations[token]?.isAcceptedPush)
    }
}
