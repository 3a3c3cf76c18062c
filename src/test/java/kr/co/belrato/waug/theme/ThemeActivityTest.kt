/*
 * Launches the theme screen by explicit intent and reads its texts. One test passes the server's
 * first theme as themeIdx and waits for its title and its first goods' name. The other opens a web
 * link with no themeIdx and checks that the screen stays open.
 */
package kr.co.belrato.waug.theme

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The pre-rewrite Java theme screen (the older push service opens it); the test starts it by its
 * intent with the `themeIdx` extra, as its `start` puts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ThemeActivityTest {
    private lateinit var server: StandInServer
    /**
     * Read on each use, so it gives the application context of the test that is running.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheThemeAndItsGoods() {
        val theme = server.state.themes.first()
        val goods = server.state.goods.first { it.id == theme.goodsIds.first() }
        val screen = Screens.idle(ActivityScenario.launch(
            Intent(context, ThemeActivity::class.java).putExtra("themeIdx", theme.id.toInt())))
        val texts = Screens.waitFor(screen) { it.contains(theme.title) && it.contains(goods.name) }
        // The wait looks for the title, while the assertion checks the subtitle and the goods
        // name.
        assertTrue(texts.toString() + server.state.log, texts.contains(theme.subTitle) && texts.contains(goods.name))
    }

    @Test
    fun aWebLinkWithoutAThemeIndexOpensTheScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/themes"), context, ThemeActivity::class.java)
        assertTrue(!Screens.idle(ActivityScenario.launch(link)).isFinishing)
    }
}
