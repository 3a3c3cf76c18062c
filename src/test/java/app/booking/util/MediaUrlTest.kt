package app.booking.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shared media helpers. */
@RunWith(RobolectricTestRunner::class)
class MediaUrlTest {

    /** A gallery photo's content URI takes the type its provider gives. */
    @Test
    fun contentUriTypeComesFromItsProvider() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val photo = ReviewSteps.gallery(context, 1).single()
        assertEquals("image/png", photo.toString().getMimeType(context))
    }
}
