package app.start

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun appNameResolves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("app_name", app.getString(kr.co.belrato.waug.R.string.app_name))
    }
}
