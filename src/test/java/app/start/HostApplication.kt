package app.start

import android.content.ContentProvider
import android.content.pm.PackageManager
import kr.co.belrato.waug.AnalyticsApplication

/**
 * The app's Application as Android starts it: the content providers of the merged manifest are
 * created before Application.onCreate, as on a device (Robolectric, the host here, creates them only
 * after it), so the SDKs that start in their provider (Facebook, Firebase) are ready when the app's
 * onCreate uses them. robolectric.properties names it.
 */
class HostApplication : AnalyticsApplication() {
    override fun onCreate() {
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            runCatching {
                (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
            }.onFailure { System.err.println("provider ${info.name} did not start: $it") }
        }
        super.onCreate()
    }
}
