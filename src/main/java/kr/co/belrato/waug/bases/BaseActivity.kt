/*
 * Serves as the Hilt-injected base for the app's screens, handling transitions, remote-config
 * update checks, keyboard focus, sign-in gating and member-info sync. On create, remote config is
 * fetched and the version check runs, and `onCheckedVersion` fires only when no forced update
 * blocks it. Each resume either clears the stored member or asks `baseViewModel` for fresh member
 * info, and the observers set up in `onCreate` save it. Screens that show searched prices call
 * `initTimer` and then `startTimer`, which posts one delayed runnable on the main thread; when it
 * fires, an indefinite refresh snackbar appears whose action calls `onRefreshByTimer`.
 */
package kr.co.belrato.waug.bases

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.AnalyticsApplication
import kr.co.belrato.waug.AnimIds
import kr.co.belrato.waug.LocaleContextWrapper
import kr.co.belrato.waug.R
import kr.co.belrato.waug.SplashActivity
import app.res2.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.util.keyboardobserver.KeyboardVisibilityObserver
import kr.co.belrato.waug.viewModels.bases.BaseActivityViewModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import installer.ContextInstaller
import keyboard.KeyboardUtils
import members.MemberRepository

/**
 * Hilt generates `Hilt_BaseActivity`, which extends the `AppCompatActivity` named here, so the
 * class must extend that generated type.
 */
@AndroidEntryPoint(AppCompatActivity::class)
@SuppressLint("Registered")
open class BaseActivity : Hilt_BaseActivity() {

    companion object {
        private const val MARKET_URL = "market://details?id=kr.co.belrato.waug"

        /** Searched prices are offered a refresh this long after they were loaded. */
        private const val REFRESH_TIMER_MILLIS = 10 * 60 * 1000L
    }

    private var timerView: View? = null
    private var timerSnackBar: Snackbar? = null
    /**
     * Bound to the main looper so the runnable builds and shows the snackbar on the UI thread.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    private val timerRunnable = Runnable { showRefreshSnackBar() }

    /** The screen's root view, on which the refresh snackbar is shown when the timer runs out. */
    fun initTimer(view: View) {
        timerView = view
    }

    /** (Re)starts the timer; screens start it once their search results have loaded. */
    fun startTimer() {
        // Removing any pending runnable first keeps at most one expiry queued, so calling this
        // again restarts the ten-minute count instead of adding a second one; before `initTimer`
        // nothing is posted.
        stopTimer()
        if (timerView != null) timerHandler.postDelayed(timerRunnable, REFRESH_TIMER_MILLIS)
    }

    fun stopTimer() {
        timerHandler.removeCallbacks(timerRunnable)
    }

    fun dismissSnackBar() {
        timerSnackBar?.dismiss()
        timerSnackBar = null
    }

    /** Runs when the refresh of the snackbar is tapped; screens reload their results. */
    open fun onRefreshByTimer() {
        dismissSnackBar()
    }

    private fun showRefreshSnackBar() {
        // Returns silently if `initTimer` was never called; the old snackbar is dismissed so only
        // one is ever shown.
        val view = timerView ?: return
        dismissSnackBar()
        timerSnackBar = Snackbar.make(view, R.string.search_expired_message, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.refresh) { onRefreshByTimer() }
            .also { it.show() }
    }

    // 마켓 이동 - 강제 업데이트, 선택적 업데이트 모두 적용됩니다.
    fun goToMarket() {
        ActivityUtil.openUrl(this, MARKET_URL)
        finish()
    }

    private val baseViewModel: BaseActivityViewModel by viewModels()

    /** Ties [viewModel]'s loading to the progress dialog while the screen lives (as BaseFragment does). */
    fun setViewModel(viewModel: BaseViewModel2) {
        viewModel.loading.observe(this) { loading ->
            if (loading) AlertUtil.showProgress(this) else AlertUtil.hideProgress()
        }
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity reaches STARTED; every sign-in result is routed to `onSuccessToSignIn`.
     */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSuccessToSignIn(it)
    }

    /**
     * 선택적 업데이트 버전이 있다면 다이얼로그를 같이 띄웁니다.
     */
    private fun setNewVersionDialog(onNewVersion: () -> Unit) {
        DialogUtil.getInstance().showNewVersionDialog(this, { this.goToMarket() }, onNewVersion)
    }

    /**
     * 강제적으로 업데이트 해야하는 경우 다이얼로그를 띄웁니다.
     * @param versionName 강제 업데이트 또는 선택 업데이트 버전
     */
    private fun showForceUpdateDialog(versionName: String) {
        DialogUtil.getInstance().showForcedUpdateDialog(this, versionName) { goToMarket() }
    }

    // 강제 업데이트 체크를 합니다.
    private fun versionCheck(onChecked: () -> Unit) {
        // A forced update only shows a dialog whose callback opens the store, so `onChecked` is
        // never called; an optional update hands `onChecked` to the dialog, and with no update it
        // runs at once.
        if (FBRemoteConfig.getInstance().isForcedUpdate(this))
            showForceUpdateDialog(FBRemoteConfig.getInstance().updatedVersionName)
        else if (FBRemoteConfig.getInstance().isRequiredUpdate(this))
            setNewVersionDialog(onChecked)
        else
            onChecked()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The locale-wrapped context becomes the activity's base context, and a null `newBase` is
        // passed through unwrapped.
        super.attachBaseContext(newBase?.let { LocaleContextWrapper.wrap(it) })
        ContextInstaller.installActivity(this)
    }

    /**
     * 로그인 여부를 확인하여 루틴 실행 or 로그인 페이지 이동
     */
    fun checkSignIn(
        onSignIn: (() -> Unit),
        onSignInStarted: (() -> Unit)? = null
    ) {
        // `onSignInStarted` runs right after the sign-in screen is launched, not after sign-in
        // completes; that result arrives later through `onSuccessToSignIn`.
        if (AuthManager.isSignedOut(applicationContext)) {
            ToastUtils.show(this, StringResources.signInRequired)
            startSignIn()
            onSignInStarted?.invoke()
        } else onSignIn()
    }

    fun startSignIn(signInType: Int = SignInActivity.FROM_TYPE_NORMAL) {
        SignInActivity.start(this, signInLauncher, signInType)
    }

    open fun onSuccessToSignIn(result: ActivityResult) {}

    /**
     * Same flow as the overload above, except the caller chooses the sign-in type passed to
     * `SignInActivity`.
     */
    fun checkSignIn(
        signInType: Int,
        onSignIn: (() -> Unit),
        onSignInStarted: (() -> Unit)? = null
    ) {
        if (AuthManager.isSignedOut(applicationContext)) {
            ToastUtils.show(this, StringResources.signInRequired)
            startSignIn(signInType)
            onSignInStarted?.invoke()
        } else onSignIn()
    }

    override fun finish() {
        super.finish()
        if (this is SplashActivity || this is MainActivity)
            // Splash and main screens open and close with no animation; every other screen uses
            // the shared open and close animations.
            overridePendingTransition(0, 0)
        else {
            overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit)
            val application = applicationContext as? AnalyticsApplication
            // If the application is not an `AnalyticsApplication`, the null-safe comparison is
            // false and `MainActivity` is not started.
            if (application?.activityCount == 1)
                MainActivity.start(this)
        }
    }

    open fun onCheckedVersion() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this is SplashActivity || this is MainActivity)
            overridePendingTransition(0, 0)
        else overridePendingTransition(AnimIds.openEnter, AnimIds.openExit)

        title = " "

        FBRemoteConfig.getInstance().fetchAndActivate(this) {
            versionCheck {
                // The fetch callback can arrive after the screen is gone, so subclasses are only
                // notified while it is alive.
                if (!isDestroyed) onCheckedVersion()
            }
        }

        // 키보드 인터랙션 추적 설정.
        KeyboardVisibilityObserver(this).observe().subscribe {
            // 키보드 hide
            if (!it) {
                // A `false` emission means the keyboard was hidden, so focus is cleared from
                // whatever view still holds it.
                currentFocus?.clearFocus()
            }
        }

        // Delivers the result of `requestMemberInfo` made in `onResume`, while `finishEvent` logs
        // the user out.
        baseViewModel.memberLiveData.observe(this) { member -> MemberRepository.save(member) }
        baseViewModel.finishEvent.observe(this) { AuthManager.logout(this) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // `finishAfterTransition` ends in `finish`, so the close animation and the
            // `MainActivity` fallback above still apply.
            finishAfterTransition()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onDestroy() {
        // Stopped before `super.onDestroy` so the snackbar runnable cannot fire on a destroyed
        // screen.
        stopTimer()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (AuthManager.isSignedOut(this))
            MemberRepository.clear()
        else baseViewModel.requestMemberInfo()
    }
}
