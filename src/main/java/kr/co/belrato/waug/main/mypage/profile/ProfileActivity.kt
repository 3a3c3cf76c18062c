/*
 * Shows the profile Compose content and maps each of its callbacks to an Android action: closing,
 * storing a sign-out flag as the activity result, launching sign-in, phone verification and
 * password reset through launchers the content owns, logging out and opening withdrawal. The
 * companion offers three ways to open the screen. Only startForResult lets a caller receive the
 * signOut result, and that result arrives only after this activity finishes.
 */
package kr.co.belrato.waug.main.mypage.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import waug.bases.extensions.setAppContent
import channel.ChannelBootstrap
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.auth.resetPassword.ResetPasswordActivity
import kr.co.belrato.waug.main.mypage.profile.withdraw.WithdrawActivity
import profile.profileScreenContent

class ProfileActivity : ProfileBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAppContent {
            profileScreenContent(
                onBack = { finish() },
                onFinishWithSignOut = { signOut -> finishWithSignOut(signOut) },
                onLaunchAuth = { launcher -> launchAuthMain(launcher) },
                onToast = { message -> this@ProfileActivity.toast(message) },
                onLogOut = { logOut() },
                onWithdraw = { openWithdraw() },
                onVerifyPhone = { launcher -> launchVerifyPhone(launcher) },
                onResetPassword = { launcher -> launchResetPassword(launcher) }
            )
        }
    }

    // 로그아웃 여부를 결과로 설정합니다 (Activity는 종료하지 않음).
    private fun finishWithSignOut(signOut: Boolean) {
        // The result is held until the activity later finishes, for example through onBack. A
        // later call replaces an earlier one, so the last signOut value is the one delivered.
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("signOut", signOut)
            }
        )
    }

    private fun launchAuthMain(launcher: ActivityResultLauncher<Intent>) {
        AuthMainActivity.startForResult(this, launcher, 0)
    }

    private fun launchVerifyPhone(launcher: ActivityResultLauncher<Intent>) {
        VerifyPhoneNumberActivity.launch(this, launcher, false, true)
    }

    private fun launchResetPassword(launcher: ActivityResultLauncher<Intent>) {
        ResetPasswordActivity.launch(this, launcher)
    }

    private fun logOut() {
        // Log-out is handed to ChannelBootstrap with this activity as the context. No result is
        // set here and the activity stays open.
        ChannelBootstrap.logOut(this)
    }

    private fun openWithdraw() {
        WithdrawActivity.start(this)
    }

    companion object {
        /**
         * 프로필 Activity를 호출하는 intent 객체를 반환합니다.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            // The intent is returned without being started, so the caller decides how to launch
            // it. NEW_TASK allows it to be started from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * 일반적인 화면 이동으로, startActivity를 호출하기 위한 함수입니다.
         */
        fun start(context: Context) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * 결과 처리가 필요한 화면 이동으로, launcher로 실행하기 위한 함수입니다.
         */
        fun startForResult(context: Context, launcher: ActivityResultLauncher<Intent>) {
            // Unlike createIntent and start, no NEW_TASK flag is added here. The launcher passes
            // the finished activity's result to the callback it was registered with.
            launcher.launch(Intent(context, ProfileActivity::class.java))
        }
    }
}
