/*
 * Base activity that, on create, locks orientation, fetches remote config and then runs a Google
 * Play in-app update check chosen by that config: forced leads to an immediate update, required
 * leads to a flexible one, and otherwise the check ends at once. Flexible prompts and the install
 * dialog share one stored next-date preference, which holds a prompt back until a day after the
 * user cancels it or the flow fails. Subclasses override onUpdateDismissed to go on once the check
 * settles without blocking. View-model flows drive the night mode, the analytics and channel user
 * profile, and clearing the auth token. Resources and the base context are localized, and finish
 * reopens MainActivity when only one activity remains.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.auth.AnonymousSignIn
import app.booking.model.ThemeMode
import app.braze.BrazeManager
import channel.ChannelBootstrap
import app.dialog.ComposeAlertDialog
import app.di2.MessageStrings
import app.remoteconfig.RemoteConfigRepository
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.getWindowSizeClass
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.time.LocalDateTime
import kr.co.belrato.waug.AnalyticsApplication
import kr.co.belrato.waug.SplashActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity
import kr.co.belrato.waug.main.MainActivity
import settings2.AppPreferences
import settings2.AuthTokenHelper
import settings2.LocaleHelper
import analytics.AnalyticsTracker
import locale.localizeContext
import locale.localizeResources
import viewmodel.AppBaseViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
abstract class AppBaseActivity : Hilt_AppBaseActivity() {

    /**
     * Scoped to this activity; it supplies the themeMode, member and tokenClearEvent flows
     * collected in onCreate, and loadMember is called from onResume.
     */
    private val viewModel: AppBaseViewModel by viewModels()

    /**
     * Lazy, so the Play update manager is created on first use, either by fetchUpdateInfo or by
     * the listener registration in onResume.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    /**
     * Registered only between onResume and onPause, so a flexible download that finishes in the
     * background shows the install dialog when the user next resumes a screen; that dialog is
     * still subject to the stored next date.
     */
    private val installStateListener = InstallStateUpdatedListener { state: InstallState ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDialog()
        }
    }

    /**
     * setDefaultNightMode can recreate running AppCompat activities, so it is called only when the
     * mode actually differs; otherwise each re-emission of themeMode on STARTED would trigger it
     * again.
     */
    private fun setThemeMode(mode: ThemeMode) {
        val nightMode = when (mode) {
            ThemeMode.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        }
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
    }

    /**
     * onUpdate is called only when an update is available and nothing has been downloaded yet. A
     * finished download goes to the install dialog instead. No update, or a failed query, ends the
     * check through onUpdateDismissed.
     */
    fun fetchUpdateInfo(onUpdate: (AppUpdateInfo) -> Unit) {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                // 다운로드 완료 → 설치 안내
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateDialog()
                }
                // 업데이트 가능 → 업데이트 진행
                else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    onUpdate(appUpdateInfo)
                }
                // 업데이트 없음
                else {
                    onUpdateDismissed()
                }
            }
            .addOnFailureListener {
                onUpdateDismissed()
            }
    }

    /**
     * Runs in lifecycleScope, so it is cancelled if the activity is destroyed. The forced check
     * comes first, so a forced update takes precedence even when a required update is also
     * flagged.
     */
    fun routeAfterLaunch() {
                    lifecycleScope.launch {

                        val remoteConfigRepository =
                            RemoteConfigRepository.getInstance()

                        val isForcedUpdateRequired =
                            remoteConfigRepository.isForcedUpdateRequired(this@AppBaseActivity)

                        when {
                            isForcedUpdateRequired -> {
                                requestImmediateUpdate()
                            }

                            remoteConfigRepository.isRequiredUpdateRequired(this@AppBaseActivity) -> {
                                requestFlexibleUpdate()
                            }
                            else -> {
                                onUpdateDismissed()
                            }
                        }
                    }
                }

    /**
     * If the user cancels, finishAffinity closes every activity in the task, which keeps the app
     * unusable without the update. RESULT_OK calls nothing further, and a failure to start the
     * flow lets the app go on through onUpdateDismissed.
     */
    private fun requestImmediateUpdate() {
        fetchUpdateInfo { appUpdateInfo ->
                    appUpdateManager.startUpdateFlow(
                        appUpdateInfo,
                        this,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    )
                        .addOnSuccessListener { result: Int? ->
                            if (result == Activity.RESULT_OK) {
                                // 업데이트 성공
                            } else {
                                // 사용자가 취소 → 앱 종료
                                finishAffinity()
                            }
                        }
                        .addOnFailureListener {
                            onUpdateDismissed()
                        }
        }
    }

    /**
     * No-op hook, called wherever the update check ends without blocking the user.
     */
    open fun onUpdateDismissed() {}

    /**
     * Prompts only when no next date is stored or the stored date has passed. For example,
     * cancelling at 10:00 stores 10:00 on the next day, so any launch before then skips the prompt
     * and goes straight to onUpdateDismissed.
     */
    private fun requestFlexibleUpdate() {
        fetchUpdateInfo { appUpdateInfo ->
                    val preference =
                        AppPreferences.factory.create(this)

                    val newVersionNextDateStr =
                        preference.getNewVersionNextDateV2()

                    // The stored value is written with LocalDateTime.toString, which produces the
                    // ISO form that LocalDateTime.parse reads back.
                    val isDialogExpired =
                        newVersionNextDateStr.isEmpty() ||
                                (
                                        newVersionNextDateStr.isNotEmpty() &&
                                                LocalDateTime.now().isAfter(
                                                    LocalDateTime.parse(newVersionNextDateStr)
                                                )
                                        )

                    // When the date has not passed, the else branch keeps it, so the prompt returns
                    // once it has passed.
                    if (isDialogExpired) {
                        // The flexible download runs in the background, so onUpdateDismissed is
                        // called whatever the result, and the app goes on. A finished download is
                        // picked up later by installStateListener or by fetchUpdateInfo.
                        appUpdateManager.startUpdateFlow(
                            appUpdateInfo,
                            this,
                            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                        )
                            .addOnSuccessListener { result: Int? ->
                                if (result == Activity.RESULT_OK) {
                                    // 다운로드 중/완료
                                } else {
                                    // 다음날 다시
                                    preference.setNewVersionNextDateV2(
                                        LocalDateTime.now().plusDays(1).toString()
                                    )
                                }
                                onUpdateDismissed()
                            }
                            .addOnFailureListener {
                                // 실패 시 다음날 다시
                                preference.setNewVersionNextDateV2(
                                    LocalDateTime.now().plusDays(1).toString()
                                )
                                // A failure to start the flow also postpones the prompt by one
                                // day, so it does not retry on every launch.
                                onUpdateDismissed()
                            }
                    } else {
                        // 아직 다이얼로그 expired 안됨 → 저장된 날짜 그대로
                        preference.setNewVersionNextDateV2(
                            newVersionNextDateStr
                        )
                        onUpdateDismissed()
                    }
        }
    }

    private fun onUpdateStarted() {}

    /**
     * When-expression over SizeClass: compact windows are locked to portrait, and medium windows
     * are left free to rotate.
     */
    fun lockOrientationBySize() {
        this@AppBaseActivity.requestedOrientation = when (getWindowSizeClass()) {
            SizeClass.Compact -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            SizeClass.Medium -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * Up or home finishes with any shared-element return transition and consumes the event. Every
     * other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishAfterTransition()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Orientation is set before any content is shown. The update routing starts only after the
     * remote config fetch calls back, so the forced and required flags read there reflect the
     * fetched values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockOrientationBySize()
        RemoteConfigRepository.getInstance()
            .fetchRemoteConfig(this) {
                routeAfterLaunch()
            }

        lifecycleScope.launch {
            // Collection stops when the activity stops and starts again on the next start, so the
            // current theme is re-applied each time the activity becomes visible.
            this@AppBaseActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.themeMode.collect { mode ->
                    setThemeMode(mode)

                            onUpdateStarted()
                }
            }
        }

        lifecycleScope.launch {
            // Unlike the theme collector, this one is not tied to STARTED and runs until the scope
            // is destroyed. Each member emitted, for example after loadMember in onResume, pushes
            // the same identity to both analytics and the channel bootstrap.
            viewModel.member.collect { member ->
                AnalyticsTracker.setUser(
                    member.memberIdx,
                    member.memberId,
                    member.name,
                    member.email,
                    member.authenticatedNationalNumber
                )
                ChannelBootstrap.bootWithMemberProfile(member.memberIdx, member.name, member.email, member.authenticatedNationalNumber)
            }
        }

        lifecycleScope.launch {
            // Each event removes the stored auth token for the app.
            viewModel.tokenClearEvent.collect {
                AuthTokenHelper.clearAuthToken(this@AppBaseActivity)
            }
        }
    }

    /**
     * With no token, the analytics user is cleared. Otherwise the member is reloaded, which feeds
     * the collector set up in onCreate.
     */
    override fun onResume() {
        super.onResume()
        if (AuthTokenHelper.isAuthTokenEmpty(this)) {
            AnalyticsTracker.clearUser()
        } else {
            viewModel.loadMember()
        }

        // 다운로드 완료 리스너
        appUpdateManager.registerListener(installStateListener)

        BrazeManager.registerInAppMessages(this)

        // Runs on every resume, so signInIfNeeded is relied on to decide whether a sign-in is
        // actually needed.
        AnonymousSignIn.signInIfNeeded()
    }

    /**
     * Mirrors onResume, so the install listener and Braze in-app messages are active only while
     * this activity is resumed.
     */
    override fun onPause() {
        super.onPause()

        // 리스너 해제
        appUpdateManager.unregisterListener(installStateListener)

        BrazeManager.unregisterInAppMessages(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    /**
     * Uses the same next-date gate as requestFlexibleUpdate. Cancelling postpones the dialog by
     * one day and lets the app go on. Confirming calls completeUpdate, which installs the
     * downloaded update and restarts the app, so onUpdateDismissed is not called on that path.
     */
    fun showUpdateDialog() {

        val preference =
            AppPreferences.factory.create(this)

        val newVersionNextDateStr =
            preference.getNewVersionNextDateV2()

        val showDialog =
            newVersionNextDateStr.isEmpty() ||
                    (
                            newVersionNextDateStr.isNotEmpty() &&
                                    LocalDateTime.now().isAfter(
                                        LocalDateTime.parse(newVersionNextDateStr)
                                    )
                            )

        if (showDialog) {
            ComposeAlertDialog(
                context = this,
                message = getString(MessageStrings.update_ready_message),
                onCancel = {
                    preference.setNewVersionNextDateV2(
                        LocalDateTime.now().plusDays(1).toString()
                    )
                    onUpdateDismissed()
                },
                onConfirm = {
                    appUpdateManager.completeUpdate()
                }
            ).show()
        } else {
            onUpdateDismissed()
        }
    }

    /**
     * Every resource lookup passes through localizeResources, so strings follow the app locale
     * rather than the device locale.
     */
    override fun getResources(): Resources {
        return localizeResources(super.getResources(), this)
    }

    /**
     * The locale is read from the incoming context itself, before this activity has a base
     * context. A null base is passed on unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let {
            localizeContext(it, LocaleHelper.getLocale(it))
        })
    }

    /**
     * For activities other than Splash, Main and DeepLinkLanding, MainActivity is started when the
     * application reports exactly one activity, so closing that one does not leave the user
     * without a screen. The count is skipped if the application is not an AnalyticsApplication.
     */
    override fun finish() {
        super.finish()
        if (this is SplashActivity || this is MainActivity || this is DeepLinkLandingActivity) {
            // Splash, Main, DeepLinkLanding은 그대로 닫는다
        } else {
            // 남은 Activity가 하나뿐이면 Main Activity를 열어준다
            val count = (applicationContext as? AnalyticsApplication)?.activityCount
            if (count != null && count == 1) {
                MainActivity.navigator.start(this)
            }
        }
    }

    companion object
}
