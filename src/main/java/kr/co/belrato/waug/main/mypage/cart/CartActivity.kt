/*
 * Hosts the Compose cart screen and maps each of its callbacks to a concrete action. These actions
 * are finishing, showing a toast, a ChannelBootstrap call, or starting another activity with this
 * activity as the Context. start and createIntent build the same intent with NEW_TASK. The first
 * starts the intent directly; the second only returns it so the caller decides how to launch it.
 */
package kr.co.belrato.waug.main.mypage.cart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cart.CartScreen
import channel.ChannelBootstrap
import app.booking.util.toast
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import waug.bases.extensions.setWaugContent as setComposeContent

class CartActivity : CartBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CartActivity::class.java).apply {
                // NEW_TASK allows start to be called with a Context that is not an activity.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * This builds the same intent as start without launching it, for callers that need the
         * Intent itself.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, CartActivity::class.java).apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each lambda passes this activity as the Context for the target's start or launch helper.
        // Sign-in uses the launcher supplied by CartScreen, so its result goes back to the screen,
        // with 0 as the extra argument.
        setComposeContent { ->
            CartScreen(
                onBack = { finish() },
                onNavigateToSignIn = { launcher -> AuthMainActivity.startForResult(this, launcher, 0) },
                onShowToast = { toast(it) },
                onSignOut = { ChannelBootstrap.showMessengerAfterDelay(this) },
                onNavigateToAreaDetail = { AreaMainActivity.start(this, it) },
                onNavigateToActivityDetail = { ActivityDetailActivity.start(this, it) },
                onNavigateToVerifyPhone = { VerifyPhoneNumberActivity.launch(this, it) },
                onNavigateToRenleVel = { RenleVelActivity.start(this, it) },
                onNavigateToRecentlyActivities = { RecentlyActivitiesActivity.start(this) },
            )
        }
    }
}
