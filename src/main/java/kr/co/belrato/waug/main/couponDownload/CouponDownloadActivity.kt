/*
 * Shows a coupon download screen for a coupon code taken from the launch intent, along with
 * optional screen type, value and name extras. start packs these extras and launches the activity.
 * onCreate reads them lazily, closes at once when the code is missing or empty, and otherwise
 * renders CouponDownloadScreen with callbacks for closing, sign-in and toasts.
 */
package kr.co.belrato.waug.main.couponDownload

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.booking.util.toast
import app.coupon2.CouponDownloadScreen
import kr.co.belrato.waug.auth.main.AuthMainActivity
import waug.bases.extensions.setWaugContent

class CouponDownloadActivity : CouponDownloadBaseActivity() {
    /**
     * Lazy, so the intent is read on first access in onCreate, once the activity has received it.
     */
    private val couponCode by lazy { intent.getStringExtra("couponCode") }
    private val screenType by lazy { intent.getStringExtra("screenType") }
    private val screenValue by lazy { intent.getStringExtra("screenValue") }
    private val screenName by lazy { intent.getStringExtra("screenName") }
    companion object {
        fun start(
            context: Context,
            couponCode: String,
            screenType: String? = null,
            screenValue: String? = null,
            screenName: String? = null,
        ) {
            val intent = Intent(context, CouponDownloadActivity::class.java)
            intent.putExtra("couponCode", couponCode)
            intent.putExtra("screenType", screenType)
            intent.putExtra("screenValue", screenValue)
            intent.putExtra("screenName", screenName)
            // CLEAR_TASK together with NEW_TASK empties the target task, so this activity starts
            // as the only one in it; NEW_TASK also lets a non-activity context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    // Closes the screen without a closing animation.
    override fun finish() {
        super.finish()
        // API 34 and later use the newer close-transition call; older levels use the deprecated
        // pending-transition call, which takes effect after super.finish().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                0,
                0
            )
        } else {
            @Suppress("DEPRECATION")
            run { overridePendingTransition(0, 0) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied to a local so the null check below smart-casts it to a non-null String for the
        // screen.
        val code = couponCode
        // The early return keeps setWaugContent from running after finish().
        if (code.isNullOrEmpty()) {
            finish()
            return
        }
        // Sign-in forwards the launcher that the screen supplies, so the screen receives the
        // result of AuthMainActivity.
        setWaugContent {
            CouponDownloadScreen(
                couponCode = code,
                couponCode2 = screenType,
                couponCode3 = screenValue,
                couponCode4 = screenName,
                onFinish = { finish() },
                onRequestSignIn = { launcher ->
                    AuthMainActivity.startForResult(this, launcher, 0)
                },
                showToast = { message ->
                    toast(message)
                },
            )
        }
    }
}
