/*
 * Opens a reservation screen for one goods id and connects the Compose ReserveScreen's navigation
 * callbacks to other activities. start() stores the id under "goodsId" and onCreate reads it back.
 * A missing id reads as -1, and the activity then closes before any content is set. The named
 * callbacks are remembered keyed on the activity, so they keep the same instances across
 * recompositions, and the screen decides when to call each one.
 */
package kr.co.belrato.waug.activity.reserve

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember
import app.navigation.UrlRouter
import channel.ChannelBootstrap
import kr.co.belrato.waug.activity.raldaNor.RaldaNorActivity
import kr.co.belrato.waug.activity.reserve.combination.activityDetail.CombinationActivityDetailActivity
import app.booking.util.toast
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import app.reserve.ReserveScreen
import kr.co.belrato.waug.reserve.BaseReserveActivity

class ReserveActivity : BaseReserveActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as an application context,
         * start this activity. The key "goodsId" must match the one onCreate reads.
         */
        fun start(context: Context, goodsId: Long) {
            val intent = Intent(context, ReserveActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val goodsId = intent.getLongExtra("goodsId", -1L)
        // -1 is the fallback when the extra is absent, so a caller that passes -1 as a real id is
        // also finished right away.
        if (goodsId == -1L) {
            finish()
            return
        }
        setContent {
            // remember keyed on the activity returns the same function reference on every
            // recomposition, so ReserveScreen receives stable callback parameters.
            val finishFn = remember(this) { this::finish }
            val goAuth = remember(this) {
                { returnReason: Int ->
                    AuthMainActivity.start(this, returnReason)
                }
            }
            val toastFn = remember(this) { { message: String -> toast(message) } }
            // Order matters here: main is started before the cart, so the cart is the last launch
            // and ends up in front.
            val goCart = remember(this) {
                {
                    MainActivity.start(this)
                    CartActivity.start(this)
                }
            }
            val goPayment = remember(this) {
                { orderNumber: String ->
                    RenleVelActivity.start(this, orderNumber)
                }
            }
            // The launcher comes from the screen, so the verification result is delivered to
            // whatever registered it, not to this activity.
            val goVerify = remember(this) {
                { launcher: ActivityResultLauncher<Intent> ->
                    VerifyPhoneNumberActivity.launch(this, launcher)
                }
            }
            val openImage = remember(this) {
                { imageUrl: String ->
                    ZoomableImageActivity.start(this, imageUrl)
                }
            }
            // The lambdas written inline in this call are not remembered, so they are recreated on
            // each recomposition, unlike the callbacks above.
            ReserveScreen(
                activityId = goodsId,
                onFinish = finishFn,
                onRequestSignIn = goAuth,
                showToast = toastFn,
                moveToCart = goCart,
                moveOrdersUserInfo = goPayment,
                needToVerifyPhoneNumber = goVerify,
                onShowImage = openImage,
                moveToObviZo = { launcher, beSureToKnows -> RaldaNorActivity.start(this, launcher, beSureToKnows) },
                onContactCustomerCenter = { ChannelBootstrap.showMessengerAfterDelay(this) },
                moveToSelectActivityOption = { launcher, parameter -> CombinationActivityDetailActivity.launch(this, launcher, parameter) },
                handleLink = { UrlRouter.routeUrl(this, it) }
            )
        }
    }
}
