/*
 * One test builds a voucher model by hand and adds the item fragment to a plain host activity. It
 * then reads the fragment's views and the intent its QR image starts. No server is started, so the
 * fragment works only from the model it is given.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Application
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.renew.voucher.details.VoucherDetailModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The test's own plain host: nothing built hosts the voucher item. */
class VoucherItemHostActivity : AppCompatActivity()

/**
 * One mobile voucher (RaldeNixItemFragment.newInstance, hosted in the test's own activity): its code
 * and goods, and its QR image (a QR-code voucher shows no barcode) opens QrcodeActivity with the code.
 */
@RunWith(RobolectricTestRunner::class)
class RaldeNixItemFragmentTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun showsTheVouchersCodeAndItsQrOpensTheCodeScreen() {
        // A blank 33 by 33 PNG, encoded below as a base64 data URI, gives the QR image something
        // decodable to show.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(33, 33, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val model = VoucherDetailModel().apply {
            codeInfo.code = "W1001-1"
            codeInfo.codeType = "QRCODE"
            codeInfo.codeData = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)
            customerInfo.goodTitle = "City tour"
        }
        val host = Robolectric.buildActivity(VoucherItemHostActivity::class.java).setup().get()
        // commitNow attaches the fragment before returning, so its views can be read straight
        // after without idling the looper.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, RaldeNixItemFragment.newInstance(model)).commitNow()

        assertEquals("W1001-1", host.findViewById<TextView>(R.id.tvCode).text.toString())
        assertEquals("City tour", host.findViewById<TextView>(R.id.tvGoodTitle).text.toString())
        assertEquals(View.GONE, host.findViewById<View>(R.id.imgBarcode).visibility)
        host.findViewById<View>(R.id.imgQrcode).performClick()
        // The click starts the activity from the host, so the host's shadow holds the next intent,
        // not the application's. Only the code extra is checked, not the image.
        val next = shadowOf(host).nextStartedActivity
        assertEquals(QrcodeActivity::class.java.name, next.component?.className)
        assertEquals("W1001-1", next.getStringExtra("code"))
    }
}
