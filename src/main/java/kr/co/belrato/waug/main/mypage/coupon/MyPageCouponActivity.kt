/*
 * Hosts the My Page coupon screen and maps its callbacks to activity actions: closing, showing a
 * toast, and starting sign-in through a launcher that the screen supplies.
 */
package kr.co.belrato.waug.main.mypage.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import waug.bases.extensions.setAppContent
import app.booking.util.toast
import kr.co.belrato.waug.auth.main.AuthMainActivity
import myPage.coupon.MyPageCouponScreen

class MyPageCouponActivity : MyPageCouponBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppContent {
            MyPageCouponScreen(
                onFinish = { finish() },
                onRequestSignIn = { launcher -> AuthMainActivity.startForResult(this, launcher, 0) },
                showToastMessage = { toast(it) },
            )
        }
    }

    companion object Navigator {
        /**
         * Returns the intent without launching it, for callers that start it themselves.
         */
        fun intentFor(context: Context): Intent =
            Intent(context, MyPageCouponActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity context, such as
                // an application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

        fun start(context: Context) {
            context.startActivity(intentFor(context))
        }
    }
}
