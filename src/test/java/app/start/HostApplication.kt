package app.start

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.findViewTreeCompositionContext
import kotlin.coroutines.ContinuationInterceptor
import kr.co.belrato.waug.AnalyticsApplication
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.Shadows.shadowOf

/**
 * The app's Application as Android starts it: the content providers of the merged manifest are
 * created before Application.onCreate, as on a device (Robolectric, the host here, creates them only
 * after it), so the SDKs that start in their provider (Facebook, Firebase) are ready when the app's
 * onCreate uses them. robolectric.properties names it.
 */
open class HostApplication : AnalyticsApplication() {
    override fun onCreate() {
        // animations off, as on a test device: a looping spinner would otherwise never let the looper idle
        Settings.Global.putFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        endEarlierScreens()
        resumeComposeDispatch()
        // no credential system service (Robolectric's answers nothing): Credential Manager takes the
        // provider the merged manifest names, as on a device without it
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        placeDevice()
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            runCatching {
                (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
            }.onFailure { System.err.println("provider ${info.name} did not start: $it") }
        }
        super.onCreate()
    }

    /**
     * Each test is a new start of the app, but the host keeps the activities an earlier test left open
     * (tests don't close their screens), and their Compose content stays live on the main-thread
     * dispatcher all tests share: every later test recomposes it, and a looping animation there (a
     * loading spinner whose answer never came) would ask for frames forever, so the looper of a later
     * test would never idle. End that content, as the end of the earlier start's process would.
     */
    private fun endEarlierScreens() {
        // Shutting the window's recomposer down stops its recompositions and effects (disposing the
        // composition would not do: the next layout of that window would compose it anew).
        fun end(view: View) {
            if (view is AbstractComposeView) (view.findViewTreeCompositionContext() as? Recomposer)?.cancel()
            if (view is ViewGroup) for (i in 0 until view.childCount) end(view.getChildAt(i))
        }
        opened.forEach { it.window?.peekDecorView()?.let(::end) }
        opened.clear()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { opened += activity }
            override fun onActivityDestroyed(activity: Activity) { opened -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
    }

    /**
     * The device's place, as its location providers know it: both on, with a last fix among Area 1's
     * stays of the stand-in server (stubs/server AllStayRoutes), whose activities a person there sees
     * on the nearby map. Play services' fused client answers from it (stubs/host Location.kt).
     */
    private fun placeDevice() {
        val locations = shadowOf(getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            locations.setProviderEnabled(provider, true)
            locations.setLastKnownLocation(provider, Location(provider).apply { latitude = 35.504; longitude = 127.504; time = System.currentTimeMillis() })
        }
    }

    /**
     * Each test is a new start of the app, but the host keeps Compose's main-thread dispatcher from
     * the test before, while it empties the main looper between tests: a dispatch or frame that
     * dispatcher had scheduled is dropped, and its flags still say it is scheduled, so nothing
     * Compose schedules later would run (no effect, no recomposition). Schedule again what it holds.
     */
    private fun resumeComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as? AndroidUiDispatcher ?: return
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(dispatcher)
        synchronized(field("lock").get(dispatcher)!!) {
            val tasks = (field("toRunTrampolined").get(dispatcher) as Collection<*>).isNotEmpty()
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, tasks)
            if (tasks) (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
            val frames = (field("toRunOnFrame").get(dispatcher) as Collection<*>).isNotEmpty()
            field("scheduledFrameDispatch").setBoolean(dispatcher, frames)
            if (frames) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }
    }

    private companion object {
        /** The activities of the app's starts in this test JVM that are not destroyed yet. */
        val opened = mutableListOf<Activity>()
    }
}
