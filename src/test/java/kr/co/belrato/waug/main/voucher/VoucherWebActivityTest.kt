/*
 * The test launches the web screen with a URL extra and reads, through the Robolectric shadow, the
 * last URL loaded by the WebView that is the container's first child. The shadow WebView records
 * the URL without loading it.
 */
package kr.co.belrato.waug.main.voucher

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older voucher web screen (nothing launches it; started by its intent) loads the URL it is given. */
@RunWith(RobolectricTestRunner::class)
class VoucherWebActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun loadsTheVoucherUrlItIsGiven() {
        val url = "https://example.com/vouchers/7"
        val intent = Intent(context, VoucherWebActivity::class.java).putExtra(VoucherWebFragment.EXTRA_URL, url)
        val screen = Screens.idle(ActivityScenario.launch(intent))
        // The cast fails the test if the fragment put anything but a WebView first in the
        // container.
        val web = screen.findViewById<ViewGroup>(R.id.container).getChildAt(0) as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }
}
