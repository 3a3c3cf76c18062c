/*
 * The test starts a local server and launches the image screen with an image URL on that server.
 * It then waits until the first child of its container, an ImageView, has a drawable.
 */
package kr.co.belrato.waug.main.voucher

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The older voucher image screen (nothing launches it; started by its intent) shows the image at the URL it is given. */
@RunWith(RobolectricTestRunner::class)
class VoucherImageActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheVoucherImageItIsGiven() {
        val intent = Intent(context, VoucherImageActivity::class.java)
            .putExtra(VoucherImageFragment.EXTRA_URL, server.baseUrl + "images/voucher-7.png")
        val screen = Screens.idle(ActivityScenario.launch(intent))
        val image = screen.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ImageView
        // The image loads after launch, so the test polls for the drawable rather than reading it
        // at once.
        Screens.waitFor(screen) { image.drawable != null }
        assertNotNull(server.state.log.toString(), image.drawable)
    }
}
