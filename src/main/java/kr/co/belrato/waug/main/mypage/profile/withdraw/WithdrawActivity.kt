/*
 * Hosts the account withdrawal Compose screen and maps its callbacks to activity actions. It
 * closes the screen, shows toasts, or, after a successful withdrawal, unregisters the push token
 * and returns to the main screen.
 */
package kr.co.belrato.waug.main.mypage.profile.withdraw

import android.content.Context
import android.os.Bundle
import app.booking.util.toast
import feature.main.withdraw.WithdrawScreen
import kr.co.belrato.waug.main.MainActivity
import push.PushTokenManager
import waug.bases.extensions.setWaugContent

class WithdrawActivity : WithdrawBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            WithdrawScreen(
                onFinish = { finish() },
                showToast = { message -> toast(message) },
                successToWithDraw = { exitToMain() },
            )
        }
    }

    // 탈퇴 후 MainActivity로 이동하고 현재 화면을 종료한다.
    private fun exitToMain() {
        // Unregistration runs before navigation, and MainActivity.start followed by finish() then
        // replaces this screen with the main one.
        PushTokenManager.getInstance().unregisterToken()
        MainActivity.start(this)
        finish()
    }

    companion object {
        fun start(
            context: Context,
        ) {
            val intent = android.content.Intent(
                context,
                WithdrawActivity::class.java,
            ).apply {
                // NEW_TASK lets callers pass any Context, including one that is not an activity.
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
