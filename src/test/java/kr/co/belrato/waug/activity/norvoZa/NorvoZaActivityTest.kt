/*
 * Checks that NorvoZaActivity, started from the application with the kind "barcode", a voucher
 * code and an empty last argument, shows that code as text.
 */
package kr.co.belrato.waug.activity.norvoZa

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A mobile voucher's code full screen, as the mobile voucher screen opens it (NorvoZaActivity.start with the code). */
@RunWith(RobolectricTestRunner::class)
class NorvoZaActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheVouchersCode() {
        NorvoZaActivity.start(app, "barcode", "W1002-0001", "")
        // On the application, start only records the intent, so the test takes nextStartedActivity
        // and has Screens.follow launch it; the !! fails the test if nothing was started.
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        val texts = Screens.waitFor(screen) { "W1002-0001" in it }
        assertTrue(texts.toString(), "W1002-0001" in texts)
    }
}
