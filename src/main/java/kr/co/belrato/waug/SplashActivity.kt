/*
 * Acts as the launch screen. It prepares notification and language resources, shows the Compose
 * splash UI and then sends the user on to the next screen. onCreate creates the notification
 * channel, requests the Korean and Japanese language splits and drops expired out-link data before
 * setting content. SplashScreen calls back through three lambdas: one for the notification
 * permission request, one for push registration by login state and one for routing from the launch
 * intent. Every routing branch starts the next activity and finishes this one.
 */
package kr.co.belrato.waug

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.di2.R
import settings2.AppPreferences
import splash.SplashScreen
import app.splash.SplashViewModel
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import kr.co.belrato.waug.firebase.fcm.MyFirebaseMessagingService as WaugFCMService
import kr.co.belrato.waug.main.MainActivity
import java.time.LocalDate
import java.util.HashMap
import java.util.Locale
import app.navigation.UrlRouter
import waug.bases.extensions.setWaugContent
import app.push.PushHelper
import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppBaseActivity::class)
class SplashActivity : Hilt_SplashActivity() {

    private val viewModel: SplashViewModel by viewModels()
    
    /**
     * When the update prompt is dismissed, the view model is asked to refresh.
     */
    override fun onUpdateDismissed() {
        super.onUpdateDismissed()
        viewModel.requestRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // updates its name rather than adding a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.notification_channel_id)
            val channelName = getString(R.string.notification_channel_name)
            val notificationManager = NotificationManagerCompat.from(this@SplashActivity)
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableLights(true)
            channel.lightColor = ContextCompat.getColor(this@SplashActivity, R.color.notification_light)
            channel.enableVibration(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(channel)
        }

        // 한국어, 일본어 언어 리소스 설치 요청
        SplitInstallManagerFactory.create(this@SplashActivity)
            .startInstall(SplitInstallRequest.newBuilder().addLanguage(Locale.forLanguageTag(Locale.KOREA.language))
                .addLanguage(Locale.forLanguageTag(Locale.JAPAN.language)).build())

        // 전시주기 설정 1 - 아웃링크 삭제
        val currentDate = AppPreferences.create(this@SplashActivity).getOutLinkExpireDate()
        // A null date means nothing is stored. Data is cleared only when today is strictly after
        // the expiry date, so on the expiry day itself it is kept.
        if(currentDate != null && LocalDate.now().isAfter(currentDate)) {
            AppPreferences.create(this@SplashActivity).clearOutLinkData()
        }

        // The splash UI calls back into this activity through the lambdas for permission, push
        // registration and routing.
        setWaugContent(transparentStatusBar = true) {
            SplashScreen(
                viewModel = viewModel,
                requestAlarmPermission = { vm, launcher -> requestNotificationPermission(vm, launcher) },
                handleSubscribe = { enable -> handleAuthState(enable) },
                handleIntent = { routeFromIntent() }
            )
        }
    }

    /**
     * On API 33+, the system permission prompt is launched unless a rationale should be shown; in
     * that case the view model observes tokens instead. Below API 33, requestLogout is called.
     */
    private fun requestNotificationPermission(viewModel: SplashViewModel, launcher: ActivityResultLauncher<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                viewModel.observeTokens()
            }
        } else {
            viewModel.requestLogout()
        }
    }
    
    /**
     * A "url" extra takes precedence over "action". An empty url and a missing action both fall
     * back to MainActivity.
     */
    private fun routeFromIntent() {
        if (intent.hasExtra("url")) {
            val uriStr = intent.getStringExtra("url") ?: ""
            if (uriStr.isNotEmpty()) {
                UrlRouter.routeUrl(this@SplashActivity, uriStr)
                finish()
            } else {
                MainActivity.start(this@SplashActivity)
                finish()
            }
        } else {
            if (intent.hasExtra("action")) {
                val actionStr = intent.getStringExtra("action")
                // A missing or non-numeric idx becomes 0. For example, "abc" throws
                // NumberFormatException inside runCatching and yields 0L.
                val idx = runCatching { intent.getStringExtra("idx")?.toLong() ?: 0L }.getOrDefault(0L)
                // Only these four extras are forwarded, and absent ones are left out of the map.
                val extras = HashMap<String, String>()
                intent.getStringExtra("category_id")?.let { extras["category_id"] = it }
                intent.getStringExtra("is_open_voucher")?.let { extras["is_open_voucher"] = it }
                intent.getStringExtra("banner_code")?.let { extras["banner_code"] = it }
                intent.getStringExtra("booking_num")?.let { extras["booking_num"] = it }
                val notificationIntent = WaugFCMService.createIntent(this@SplashActivity, actionStr, idx, extras)
                startActivity(notificationIntent)
                finish()
            } else {
                MainActivity.start(this@SplashActivity)
                finish()
            }
        }
    }

    /**
     * Push is registered when the user is logged in and unregistered otherwise.
     */
    private fun handleAuthState(isLogined: Boolean) {
        if (isLogined) {
            PushHelper.getInstance().register(this@SplashActivity)
        } else {
            PushHelper.getInstance().unregister()
        }
    }
}
