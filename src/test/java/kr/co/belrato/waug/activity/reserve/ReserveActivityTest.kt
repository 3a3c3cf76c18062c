package kr.co.belrato.waug.activity.reserve

import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older reserve screen: nothing in the app opens it (the goods pages open the newer one), so the
 * test starts it by its own `start`; it shows the reserve calendar of the goods from the server.
 */
@RunWith(RobolectricTestRunner::class)
class ReserveActivityTest {
    private lateinit var server: StandInServer
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheGoodsCalendar() {
        val tomorrow = LocalDate.now().plusDays(1)
        val goods = server.state.goods.first { g -> server.state.goodsOptions.any { it.goodsId == g.id && it.closedOn != tomorrow.dayOfWeek } }
        ReserveActivity.start(context, goods.id)
        val started = shadowOf(context).nextStartedActivity
        assertTrue(started.component?.className, started.component?.className == ReserveActivity::class.java.name)
        val screen = Screens.idle(ActivityScenario.launch(started))
        val day = tomorrow.dayOfMonth.toString()
        val texts = Screens.waitFor(screen) { it.contains(day) }
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.reserveCalendarTitle)) && texts.contains(day))
    }
}
