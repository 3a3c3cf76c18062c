package app.start

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Handler
import android.provider.Settings
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kr.co.belrato.waug.AnalyticsApplication

/**
 * The app's Application as Android starts it: the content providers of the merged manifest are
 * created before Application.onCreate, as on a device (Robolectric, the host here, creates them only
 * after it), so the SDKs that start in their provider (Facebook, Firebase) are ready when the app's
 * onCreate uses them. robolectric.properties names it.
 */
class HostApplication : AnalyticsApplication() {
    override fun onCreate() {
        // animations off, as on a test device: a looping spinner would otherwise never let the looper idle
        Settings.Global.putFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        resumeComposeDispatch()
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            runCatching {
                (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
            }.onFailure { System.err.println("provider ${info.name} did not start: $it") }
        }
        super.onCreate()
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
}
