package kr.co.belrato.waug.magazines.list

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** An area's magazines: the server's paged list, narrowed to a category when one is chosen; a magazine opens its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AreaMagazinesActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    private fun openArea(areaId: Long): Activity {
        AreaMagazinesActivity.start(context, areaId)
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    @Test
    fun showsTheAreasMagazines() {
        val screen = openArea(1L)
        val texts = Screens.waitFor(screen) { it.contains("Magazine 10") && it.contains("Magazine 11") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Area 1") && texts.contains("Magazine 10") && texts.contains("Magazine 11"))
        assertFalse(texts.toString(), texts.contains("Magazine 20"))
    }

    @Test
    fun aCategoryShowsOnlyItsMagazines() {
        val screen = openArea(1L)
        Screens.waitFor(screen) { it.contains("Magazine 10") }
        // Magazine 11 is filed under Category 3, Magazine 10 under Category 2.
        assertTrue(Screens.tap(screen.window.decorView, "Category 3"))
        val texts = Screens.waitFor(screen) { !it.contains("Magazine 10") && it.contains("Magazine 11") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Magazine 11") && !texts.contains("Magazine 10"))
    }

    @Test
    fun tappingAMagazineOpensItsDetail() {
        val screen = openArea(1L)
        Screens.waitFor(screen) { it.contains("Magazine 11") }
        assertTrue(Screens.tap(screen.window.decorView, "Magazine 11"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MagazineDetailActivity::class.java.name, next?.component?.className)
        assertTrue(next.extras.toString(), next.extras!!.keySet().any { next.extras!!.get(it).toString() == "11" })
    }
}
