/*
 * Sets up the app process: it supplies the app-wide Coil image loader, applies the app locale to
 * every resource lookup and keeps a count of live activities. onCreate runs a fixed order of
 * steps. It first registers the activity callbacks, then does a one-time file cleanup guarded by a
 * preference flag, then initializes the SDKs and API controllers. The injected login ad manager
 * and reCAPTCHA come last. The two companion helpers build the memory and disk caches that
 * newImageLoader plugs in.
 */
package kr.co.belrato.waug

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.AirbridgeManager
import app.analytics2.ClarityHelper
import app.analytics3.FacebookTracker
import app.booking.util.withAppLocale
import app.braze.BrazeManager
import app.di2.BaseApplication
import app.init.SdkInitializer
import kr.co.belrato.waug.firebase.event.FBSendEvent
import api.PhpApiController
import kr.co.belrato.waug.retofit.allstay.AllStayAPIController
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import ota.OTAAPIController
import app.ads.LoginAdManager
import ads.AdTracker
import recaptcha.RecaptchaManager
import settings2.AppPreferences
import channel.ChannelBootstrap
import analytics.airbridge.AirbridgeTracker
import dagger.hilt.android.HiltAndroidApp
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.memory.MemoryCache
import coil3.request.CachePolicy
import image.svg.SvgDecoder
import java.io.File
import javax.inject.Inject
import kr.co.belrato.waug.landings.DeepLinkLandingActivity
import okio.Path.Companion.toOkioPath

@HiltAndroidApp(BaseApplication::class)
open class AnalyticsApplication : Hilt_AnalyticsApplication(), SingletonImageLoader.Factory, Application.ActivityLifecycleCallbacks {
    /**
     * Coil calls this factory once to build the shared loader. Decoders and both caches are
     * configured here, so image behaviour app-wide changes only in this method.
     */
    override fun newImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
                // AnimatedImageDecoder needs the platform ImageDecoder API from API 28; older
                // devices fall back to GifDecoder for animated images.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(AnimatedImageDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
                add(SvgDecoder.Factory())
            }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCache { createMemoryCache(this) }
            .diskCache { createDiskCache(this) }
            .build()
    }

    /**
     * Hilt fills this field during super.onCreate(), so it must not be read before that call
     * returns.
     */
    @Inject
    lateinit var loginAdManager: LoginAdManager

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    // Getter로 동적 언어 리소스 제공
    override fun getResources(): Resources {
        // Every resource lookup, strings included, goes through withAppLocale, so the app language
        // applies even where the system locale differs.
        return super.getResources().withAppLocale(this)
    }

    /**
     * The channel is initialized before it is booted. Airbridge is initialized before its deferred
     * deep link is checked.
     */
    private fun initSdks() {

        ChannelBootstrap.initializeChannel(this) // 채널톡 초기화
        ChannelBootstrap.bootChannel()
        
        SdkInitializer.initialize(this)
        FBSendEvent.getInstance().init(this)
        PhpApiController.getInstance().init(this)
        OTAAPIController.instance.init(this)
        InternalAPIController.getInstance().init(this)
        AllStayAPIController.instance.init(this)
        BrazeManager.initializeBraze(this) // Braze 초기화
        // If handleDeferredDeeplink reports no deferred link, the stored deferred deep link is
        // overwritten with an empty value so an earlier one is not reused.
        AirbridgeManager.initialize(this) // Airbridge 초기화
        // Airbridge 지연 Deeplink 처리 (AdTracker 여부와 관계없이 실행)
        if (!AirbridgeManager.handleDeferredDeeplink { deeplinkUri: Uri ->
                AppPreferences.create(this).setDeferredDeepLink(deeplinkUri.toString())
            }) {
            // Airbridge 지연 딥링크가 없을 때 기존 딥링크 초기화
            AppPreferences.create(this).setDeferredDeepLink("")
        }
        AirbridgeTracker.registerDeviceAliases(this) // Airbridge 기기 별칭 등록
        AirbridgeTracker.startTracking()
        ClarityHelper.initialize(this) // clarity SDK 초기화

        /**
         * AdTracker, FacebookTracker
         * realVersion 빌드에서만 초기화
         */
        if ("realVersion".contains("real")) {
            AdTracker.init(this)
            FacebookTracker.activateApp(this)
        }
    }
    
    // DeepLinkLandingActivity를 제외하고 생성된 액티비티 수
    var activityCount = 0
        private set

    /**
     * Every activity is counted except DeepLinkLandingActivity. onActivityDestroyed applies the
     * same exclusion so increments and decrements stay paired. For example, creating Main and
     * Detail and then destroying Detail leaves 1.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is DeepLinkLandingActivity) return
        activityCount++
    }
    /**
     * These callbacks are required by the interface and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (activity is DeepLinkLandingActivity) return
        activityCount--
    }

    /**
     * Callbacks are registered before anything else so that every activity created afterwards is
     * counted.
     */
    override fun onCreate() {
        super.onCreate()

        // 액티비티 수 집계를 위해 ActivityLifecycleCallbacks 등록
        registerActivityLifecycleCallbacks(this)

        // ZoomTables.data 파일을 최초 1회만 삭제
        val sharedPreferences = getSharedPreferences("google_bug_154855417",MODE_PRIVATE)
        // The flag is written whatever delete() returns, so the deletion is tried at most once per
        // install's preference data.
        if(!sharedPreferences.contains("fixed")){
            File("$filesDir/ZoomTables.data").delete()
            sharedPreferences.edit().putBoolean("fixed",true).apply()
        }
        // loginAdManager is used only after super.onCreate() has run, which is when injection has
        // happened.
        initSdks()
        // 로그인 광고 초기화
        loginAdManager.initialize()
        // reCAPTCHA gets the process lifecycle scope, so its coroutines are not tied to any single
        // activity.
        RecaptchaManager.init(this, ProcessLifecycleOwner.get().lifecycleScope)
    }

    companion object {
        /**
         * 캐시 설정 함수
         */
        private fun createMemoryCache(app: AnalyticsApplication): MemoryCache {
            // The memory cache is capped at 25% of the memory size Coil computes for this context.
            return MemoryCache.Builder()
                .maxSizePercent(app, 0.25)
                .build()
        }

        private fun createDiskCache(app: AnalyticsApplication): DiskCache {
            val cache = app.cacheDir
            // Images are cached on disk under cacheDir/image_cache, which Android may clear when
            // storage runs low.
            val cacheDirectory = File(cache, "image_cache")
            // The disk cache is capped at a 0.02 fraction, which Coil applies to the storage
            // holding that directory.
            return DiskCache.Builder()
                .directory(cacheDirectory.toOkioPath())
                .maxSizePercent(0.02)
                .build()
        }
    }

}
