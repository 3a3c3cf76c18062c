/*
 * Shows the point Compose screen and turns its callbacks into Android actions: PointScreen owns
 * the UI, while this activity closes itself, starts sign-in through a launcher the screen
 * supplies, shows toasts and opens the point terms screen.
 */
package kr.co.belrato.waug.main.mypage.point

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import app.point.PointScreen
import waug.bases.extensions.setAppContent
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.mypage.taldeRa.TaldeRaActivity

/**
 * 포인트 Compose Activity
 *
 * 포인트 Compose 화면을 표시하는 Activity입니다.
 */
class PointActivity : PointBaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PointActivity::class.java)
            // NEW_TASK lets start be called from a context that is not an Activity, such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAppContent {
            PointScreen(
                onFinish = { finish() },
                onRequestSignIn = { launcher -> launchAuthMain(launcher) },
                showToast = { message -> this@PointActivity.toast(message) },
                onClickPointTerms = { openTaldeRa() }
            )
        }
    }

    private fun launchAuthMain(launcher: ActivityResultLauncher<Intent>) {
        // The launcher comes from PointScreen, so the sign-in result goes back to the screen
        // rather than to this activity.
        AuthMainActivity.startForResult(this, launcher, 0)
    }

    private fun openTaldeRa() {
        TaldeRaActivity.start(this)
    }
}
