package kr.co.belrato.waug.main.voucher

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.widget.ImageView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The older full-screen barcode (only dead code launches it: started by its own intent with the
 * code and the code's image as a data URI): the code's text and its image decoded from the URI;
 * close ends it.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsTheCodeAndItsImage() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val intent = Intent(context, BarcodeActivity::class.java)
            .putExtra("code", "W1001-1").putExtra("codeData", "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP))
        val screen = Screens.idle(ActivityScenario.launch(intent))
        assertTrue(Screens.describe(screen).toString(), "W1001-1" in Screens.describe(screen))
        val shown = (screen.findViewById<ImageView>(R.id.ivBarcode).drawable as BitmapDrawable).bitmap
        assertEquals(120 to 40, shown.width to shown.height)
        screen.findViewById<android.view.View>(R.id.btnClose).performClick()
        assertTrue(screen.isFinishing)
    }
}
