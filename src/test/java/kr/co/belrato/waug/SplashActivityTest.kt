package kr.co.belrato.waug

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import app.navigation3.TabItem
import app.start.Screens
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.StandInState

/** The start: the launcher's splash screen and where it sends a person next. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    /**
     * Launches the launcher's intent with [extras] as on a first start (the server has splash
     * content; the person confirms the notice dialog and allows notifications) and returns the
     * intent the splash starts once it is done.
     */
    private fun splash(extras: Intent.() -> Unit = {}): Intent {
        server.state.splash = StandInState.Splash(1, "Summer sale", server.baseUrl + "splash.png", false)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        val splash = Screens.idle(ActivityScenario.launch(launch))
        return Screens.nextStarted(splash, 30_000, app.getString(R.string.permission_notice_confirm))
            ?: throw AssertionError("the splash screen started nothing; server log: ${server.state.log}")
    }

    @Test
    fun launcherOpensTheHomeTab() {
        val next = splash()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(TabItem.HomeTab.label, next.getStringExtra("screenRoute"))
    }

    @Test
    fun urlExtraOpensTheLinkThroughTheRouter() {
        val link = "waugapp://${app.getString(MessageStrings.hostMain)}/mypage"
        val next = splash { putExtra("url", link) }
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(link, next.dataString)
    }

    @Test
    fun actionExtraOpensThePushTarget() {
        val goods = server.state.goods.first()
        val next = splash { putExtra("action", "good"); putExtra("idx", goods.id.toString()) }
        assertEquals(GoodsDetailActivity::class.java.name, next.component?.className)
        assertEquals(goods.id, next.getLongExtra("goodsIdx", -1))
    }

    @Test
    fun blankUrlOpensMain() {
        val next = splash { putExtra("url", "") }
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }
}
