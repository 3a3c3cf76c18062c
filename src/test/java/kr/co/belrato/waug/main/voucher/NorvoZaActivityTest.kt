/*
 * Each test opens the code screen through its start call, which records an intent on the
 * application that open then launches. It checks the shown code, the rotation of the code's view
 * for each type, and that close ends the screen.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older voucher code screen (NorvoZaActivity.start): the code, a barcode turned along the long side, and its close button. */
@RunWith(RobolectricTestRunner::class)
class NorvoZaActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /**
     * The last argument is empty, and the !! fails the test when start recorded no intent.
     */
    private fun open(type: String) = NorvoZaActivity.start(app, type, "W1002-0001", "").let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    @Test
    fun showsTheCodeAndClosesOnClose() {
        val screen = open("qrcode")
        assertTrue(Screens.describe(screen).toString(), "W1002-0001" in Screens.describe(screen))
        assertEquals(0f, screen.findViewById<View>(R.id.rotatedView).rotation)
        screen.findViewById<View>(R.id.buttonClose).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aBarcodeIsTurnedAlongTheLongSide() {
        // Only the type differs from the first test: barcode gives -90 where qrcode gives 0.
        assertEquals(-90f, open("barcode").findViewById<View>(R.id.rotatedView).rotation)
    }
}
