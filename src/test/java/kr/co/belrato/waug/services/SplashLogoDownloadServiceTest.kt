package kr.co.belrato.waug.services

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kr.co.belrato.waug.model.remoteConfig.LogoResource
import kr.co.belrato.waug.model.remoteConfig.SplashLogoModel
import kr.co.belrato.waug.theme.ThemeDetailActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings2.AppPreferences
import stubs.server.StandInServer

/**
 * The splash logo download: a new "splash_logo" setting fetched when an older screen opens queues
 * the worker, which downloads each logo into the app's private folder and saves the model with the
 * local files.
 */
@RunWith(RobolectricTestRunner::class)
class SplashLogoDownloadServiceTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val cache: File get() = context.getDir("splash_logo", Context.MODE_PRIVATE)

    @Before fun up() {
        server = StandInServer.startForApp()
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After fun down() { FirebaseRemoteConfig.getInstance().activate(emptyMap()); server.stop() }

    /** Publishes [logo] as the splash logo setting and opens an older screen (its start fetches the settings). */
    private fun publishAndOpenAScreen(logo: String) {
        FirebaseRemoteConfig.getInstance().publish(mapOf("splash_logo" to logo, "test_splash_logo" to logo))
        ThemeDetailActivity.start(context, 72L)
        Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    /** Idles the main looper until [done] holds (the downloads answer on other threads), up to 5 s. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun saved(): SplashLogoModel = AppPreferences.getInstance(context).getSplashLogo()

    @Test
    fun aNewLogoVersionIsDownloadedAndSavedWithItsLocalFiles() {
        val link = server.baseUrl + "images/summer.png"
        publishAndOpenAScreen("""{"versionCode":3,"background":"#102030","resources":[{"type":"lottie","link":"$link"}]}""")
        waitUntil { saved().versionCode == 3L }

        val logo = saved()
        assertEquals(server.state.log.toString(), 3L, logo.versionCode)
        assertEquals("#102030", logo.background)
        val resource = logo.resources.single()
        assertEquals(LogoResource.Type.Lottie, resource.type)
        val file = File(resource.link)
        assertEquals(cache.canonicalPath, file.parentFile!!.canonicalPath)
        assertArrayEquals(java.net.URL(link).readBytes(), file.readBytes())
        // the download closed the file it wrote: no descriptor of this process still points at it
        assertTrue(File("/proc/self/fd").listFiles().orEmpty().none { runCatching { it.canonicalPath }.getOrNull() == file.canonicalPath })
    }

    @Test
    fun aFetchWithoutTheLogoSettingStartsTheScreenAndSavesNoLogo() {
        FirebaseRemoteConfig.getInstance().publish(mapOf("app_version" to "{}"))
        ThemeDetailActivity.start(context, 72L)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        assertTrue(!screen.isFinishing)
        assertEquals(-1L, saved().versionCode)
    }

    @Test
    fun anUnreachableLogoSavesNothingAndEmptiesTheCache() {
        val link = server.baseUrl + "images/summer.gif"
        publishAndOpenAScreen("""{"versionCode":4,"resources":[{"type":"image","link":"$link"}]}""")
        // the download first creates its file, then asks the server; the failure wipes the folder
        waitUntil { "GET /images/summer.gif" in server.state.log && cache.list().isNullOrEmpty() }

        assertTrue(server.state.log.toString(), "GET /images/summer.gif" in server.state.log)
        assertTrue(cache.list().orEmpty().toList().toString(), cache.list().isNullOrEmpty())
        assertEquals(-1L, saved().versionCode)
    }
}
