/*
 * Starts HowToUseActivity for the first goods in the StandInServer's state and launches the intent
 * that start queued on the application. It waits until some text contains the product's name, then
 * checks that the howToUseTitle string and the name both appear.
 */
package kr.co.belrato.waug.activity.howtouse

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** How to use a product: the product from the server under the screen's title. */
@RunWith(RobolectricTestRunner::class)
class HowToUseActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheProduct() {
        val goods = server.state.goods.first()
        HowToUseActivity.start(context, goods.id)
        // start only queues the intent; nextStartedActivity supplies it to ActivityScenario.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(screen) { it.any { t -> t.contains(goods.name) } }
        // The title must match a whole text exactly, while the name may sit inside a longer text.
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.howToUseTitle)))
        assertTrue(texts.toString(), texts.any { it.contains(goods.name) })
    }
}
