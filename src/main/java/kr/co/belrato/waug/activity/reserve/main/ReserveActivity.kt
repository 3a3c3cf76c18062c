/*
 * Hosts the Compose ReserveScreen for a single goods id and maps each navigation or UI request the
 * screen raises to an activity or helper, always passing this activity as the Context. start
 * stores the id under "goodsId" and launches without expecting a result. onCreate reads the id
 * back with -1 as the missing marker and finishes before setting content if no id arrived. After
 * that, all behaviour runs inside the callbacks given to the screen.
 */
package kr.co.belrato.waug.activity.reserve.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.booking.util.toast
import kr.co.belrato.waug.activity.raldaNor.RaldaNorActivity
import kr.co.belrato.waug.activity.reserve.combination.activityDetail.CombinationActivityDetailActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import app.navigation.UrlRouter
import app.reserve.ReserveScreen
import channel.ChannelBootstrap
import waug.bases.extensions.setWaugContent

class ReserveActivity : ReserveBaseActivity() {

    companion object {
        fun start(context: Context, goodsId: Long) {
            val intent = Intent(context, ReserveActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            // NEW_TASK lets start be called from a Context that is not an Activity, where
            // startActivity would otherwise throw.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because -1 is the default, an id of -1 is treated the same as an absent extra and also
        // closes the screen.
        val goodsId = intent.getLongExtra("goodsId", -1)
        if (goodsId == -1L) {
            finish()
            return
        }

        setWaugContent {
            // moveToCart starts MainActivity and then CartActivity, so the cart ends up above the
            // main screen. The phone verification and option selection callbacks receive launchers
            // created by the screen, so their results return to the screen rather than to this
            // activity. handleLink passes every URL to UrlRouter.
            ReserveScreen(
                activityId = goodsId,
                onFinish = {
                    finish()
                },
                onRequestSignIn = { result ->
                    AuthMainActivity.start(this, result)
                },
                showToast = {
                    toast(it)
                },
                moveToCart = {
                    MainActivity.start(this)
                    CartActivity.start(this)
                },
                moveToObviZo = { activityResult, beSureToKnows ->
                    RaldaNorActivity.start(
                        this,
                        activityResult,
                        beSureToKnows
                    )
                },
                moveOrdersUserInfo = { orderNumber ->
                    RenleVelActivity.start(
                        this,
                        orderNumber
                    )
                },
                needToVerifyPhoneNumber = { launcher ->
                    VerifyPhoneNumberActivity.launch(this, launcher)
                },
                onContactCustomerCenter = {
                    ChannelBootstrap.showMessengerAfterDelay(this)
                },
                onShowImage = {
                    ZoomableImageActivity.start(this, it)
                },
                moveToSelectActivityOption = { launcher, parameter ->
                    CombinationActivityDetailActivity.launch(this, launcher, parameter)
                },
                handleLink = {
                    UrlRouter.routeUrl(this, it)
                },
            )
        }
    }
}
