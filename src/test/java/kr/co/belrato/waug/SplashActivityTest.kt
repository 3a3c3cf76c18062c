package kr.co.belrato.waug

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import app.navigation3.TabItem
import app.start.Screens
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.StandInState
import settings2.AppPreferences
import java.time.LocalDate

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

    /** The start job: the launcher's splash opens the main screen's Home tab, which shows the server's newest activity. */
    @Test
    fun launcherOpensTheHomeTab() {
        val next = splash()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(TabItem.HomeTab.label, next.getStringExtra("screenRoute"))
        val newest = server.state.goods.maxBy { it.addedAt }.name
        val main = ActivityScenario.launch<Activity>(next)
        val texts = Screens.waitFor(Screens.idle(main)) { newest in it }
        main.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString() + server.state.log, newest in texts)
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

    /** A partner link's outlink data is kept through its expiry date and cleared by the first start after it. */
    @Test
    fun outlinkDataIsClearedAfterItsExpiryDate() {
        val prefs = AppPreferences.create(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        prefs.setOutLinkToken("partner-token")
        prefs.setOutLinkExpireDate(LocalDate.now())
        ActivityScenario.launch<Activity>(launch).close()
        assertEquals("partner-token", prefs.getOutLinkToken())
        prefs.setOutLinkExpireDate(LocalDate.now().minusDays(1))
        ActivityScenario.launch<Activity>(launch).close()
        assertNull(prefs.getOutLinkToken())
    }
}
