/*
 * Checks the splash logo worker end to end under Robolectric. Setup starts a StandInServer and
 * installs a test WorkManager with a synchronous executor. The test enqueues the request built
 * from a SplashLogoDTO, then polls AppPreferences until the saved logo's versionCode reaches 5 or
 * five seconds pass. The assertions compare the background, the resource type and the file's
 * folder, and check the file's bytes against a fresh fetch of the same URL. So the worker must
 * both download the image and save a local path in place of the link.
 */
package kr.co.belrato.core.firebase.remoteConfig.services

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import kr.co.belrato.core.model.firebase.remoteConfig.logo.SplashLogoDTO
import kr.co.belrato.waug.model.remoteConfig.LogoResource
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings2.AppPreferences
import stubs.server.StandInServer

/**
 * The core layer's splash logo worker (nothing queues it): its work request, run by WorkManager,
 * downloads the setting's logo from the server into the app's private folder and saves the logo
 * with the local file.
 */
@RunWith(RobolectricTestRunner::class)
class SplashLogoDownloadServiceTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun up() {
        server = StandInServer.startForApp()
        // The test WorkManager must be installed before the test calls WorkManager.getInstance.
        // SynchronousExecutor runs the executor's tasks at once instead of on a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After fun down() { server.stop() }

    @Test
    fun theLogoIsDownloadedAndSavedWithItsLocalFile() {
        val link = server.baseUrl + "images/autumn.png"
        val logo = SplashLogoDTO(versionCode = 5, background = "#203040", resources = listOf(SplashLogoDTO.LogoResource(link, "lottie")))
        WorkManager.getInstance(context).enqueue(SplashLogoDownloadService.createWorkRequest(logo))

        val end = System.currentTimeMillis() + 5_000
        // Each pass sleeps 50 ms and idles the main looper, so any task the worker posts there
        // gets to run. After 5 000 ms the loop gives up, and the first assertion then fails with
        // the server's log as its message.
        while (AppPreferences.getInstance(context).getSplashLogo().versionCode != 5L && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val saved = AppPreferences.getInstance(context).getSplashLogo()
        assertEquals(server.state.log.toString(), 5L, saved.versionCode)
        assertEquals("#203040", saved.background)
        val resource = saved.resources.single()
        // The DTO's type string "lottie" must come back as LogoResource.Type.Lottie.
        assertEquals(LogoResource.Type.Lottie, resource.type)
        val file = File(resource.link)
        // Canonical paths are compared so that a symlink or relative segment in either path does
        // not make equal folders differ.
        assertEquals(context.getDir("splash_logo", Context.MODE_PRIVATE).canonicalPath, file.parentFile!!.canonicalPath)
        // Reading the URL again gives exactly the bytes the server serves, so the saved file must
        // match them byte for byte.
        assertArrayEquals(java.net.URL(link).readBytes(), file.readBytes())
    }
}
