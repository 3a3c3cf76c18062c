/*
 * Lets the user pick a coupon for one order and hands the choice back as an activity result. The
 * caller launches it through start with a result launcher and the order number as an extra. The
 * composable screen drives the rest: applying a coupon sets RESULT_OK with the coupon under the
 * "coupon" extra and finishes.
 */
package kr.co.belrato.waug.payment.orderSelectCoupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setWaugContent
import app.payment.orderSelectCoupon.OrderSelectCouponScreen
import app.booking.util.toast
import app.base.AppBaseActivity as WaugALoadActivity

class OrderSelectCouponActivity : WaugALoadActivity() {

    companion object {
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, orderNumber: String) {
            launcher.launch(
                Intent(context, OrderSelectCouponActivity::class.java).apply {
                    putExtra("orderNumber", orderNumber)
                }
            )
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderNumber = intent.getStringExtra("orderNumber") ?: ""
        // A missing extra becomes an empty string through the elvis operator, so both cases close
        // the activity here before any content is set.
        if (orderNumber.isEmpty()) {
            finish()
            return
        }

        setWaugContent {
            OrderSelectCouponScreen(
                orderNumber = orderNumber,
                onFinish = { finish() },
                showToastMessage = { message ->
                    toast(message)
                },
                onClickAdaptButton = { coupon ->
                    val intent = Intent().apply {
                        putExtra("coupon", coupon)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            )
        }
    }
}
