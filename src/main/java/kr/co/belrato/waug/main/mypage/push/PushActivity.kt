/*
 * Shows and changes the user's marketing push consent. On create it fetches the device's Firebase
 * messaging token and asks the view model to check it. The check result sets the switch, the
 * status text and the consent stored in AuthManager. Turning the switch on opens a marketing
 * dialog whose confirm registers the token as accepted, and turning it off registers it as
 * declined. Each register result updates MarketingPushManager and then runs the check again, so
 * the screen follows the latest response; the three observers each hide the progress indicator.
 */
package kr.co.belrato.waug.main.mypage.push

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.firebase.messaging.FirebaseMessaging
import databinding.PushBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.DialogUtil
import push.MarketingPushManager
import viewmodel.PushViewModel

class PushActivity : BaseActivity() {

    private lateinit var viewBinding: PushBinding

    private val viewModel: PushViewModel by viewModels()

    companion object {
        // The intent carries no extras, so the screen loads all of its state from the token check.
        fun start(fragment: Fragment) {
            val intent = Intent(fragment.activity, PushActivity::class.java)
            fragment.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        viewBinding = PushBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setViewModel(viewModel)

        setSupportActionBar(viewBinding.toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        // This response arrives on the first check and again after every registration. Each
        // arrival rebuilds the switch listener so that it captures the latest token.
        viewModel
            .fcmTokenCheckResponse
            .observe(this) {
                it?.let {
                    AuthManager.setPushAccepted(this, it.isAcceptedPush)

                    // Detach the listener so restoring the saved state does not trigger it
                    viewBinding.switchPush.setOnCheckedChangeListener(null)
                    viewBinding.switchPush.isChecked = it.isAcceptedPush

                    viewBinding.switchPush.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            viewBinding.tvPushStatus.text = getString(
                                R.string.pushscreen_agree_date
                            )
                            viewBinding.tvPushStatus.setTextColor(ContextCompat.getColor(this, R.color.lipstick))
                            // The switch stays on while the dialog is open; only the dialog's
                            // cancel action turns it back off.
                            showMarketingDialog(it.fcmToken)
                        } else {
                            viewBinding.tvPushStatus.text = getString(R.string.pushscreen_disagree)
                            viewBinding.tvPushStatus.setTextColor(ContextCompat.getColor(this, R.color.black_three))

                            // This call bypasses requestToRegisterFCMToken, so no progress
                            // indicator is shown for a decline.
                            viewModel.registerFcmToken(it.fcmToken, false)
                        }

                        FBSendEvent.getInstance().sendEvent(
                            "push_active_click",
                            bundleOf("is_actived" to isChecked)
                        )
                    }

                    // The switch already holds this value from the assignment above, so setting it
                    // again does not fire the new listener.
                    if (it.isAcceptedPush) {
                        viewBinding.switchPush.isChecked = true
                        // substring(0, 10) keeps the first ten characters, the date part of a
                        // "yyyy-MM-ddTHH:mm:ss" value. It requires the string to be at least ten
                        // characters long.
                        viewBinding.tvPushStatus.text =
                            getString(R.string.pushscreen_agree_date) + " " + it.acceptMarketingPushDate.substring(0, 10)
                        viewBinding.tvPushStatus.setTextColor(ContextCompat.getColor(this, R.color.lipstick))
                    } else {
                        viewBinding.switchPush.isChecked = false
                        viewBinding.tvPushStatus.text =
                            getString(R.string.pushscreen_disagree)
                        viewBinding.tvPushStatus.setTextColor(ContextCompat.getColor(this, R.color.black_three))
                    }
                }
                AlertUtil.hideProgress()
            }

        viewModel
            .fcmTokenRegisterResponse
            .observe(this) {
                it?.let {
                    AuthManager.setPushAccepted(this, it.isAcceptedPush)

                    if (it.isAcceptedPush) {
                        MarketingPushManager.getInstance().onPushAccepted(this)
                        // The status text uses createDate, while the confirm dialog receives
                        // acceptMarketingPushDate.
                        viewBinding.tvPushStatus.text =
                            getString(
                                R.string.pushscreen_agree_date
                            ) + " " + it.createDate.substring(0, 10)

                        DialogUtil.getInstance().showMarketingConfirmDialog(
                            this,
                            it.acceptMarketingPushDate
                        )
                    } else {
                        MarketingPushManager.getInstance().onPushDeclined()
                    }

                    // Checking again refreshes the switch, the status text and the listener from
                    // the server's current answer.
                    requestCheckFCMTokenRegistration()
                }

                AlertUtil.hideProgress()
            }

        viewModel
            .fcmTokenError
            .observe(this) {
                AlertUtil.hideProgress()
            }

        requestCheckFCMTokenRegistration()
    }

    /**
     * The exit event is sent before super.onPause(). The enter event in onResume is sent after
     * super.onResume().
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("push_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("push_enter")
    }

    private fun requestToRegisterFCMToken(fcmToken: String) {
        AlertUtil.showProgress(this)
        viewModel.registerFcmToken(fcmToken, true)
    }

    /**
     * The token is fetched asynchronously. If the fetch fails, no check is requested and no
     * progress is shown, so the switch keeps its layout default.
     */
    private fun requestCheckFCMTokenRegistration() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) return@addOnCompleteListener

            val fcmToken = it.result

            AlertUtil.showProgress(this)
            viewModel.checkFcmToken(fcmToken)
        }
    }

    private fun showMarketingDialog(fcmToken: String) {
        DialogUtil.getInstance()
            .showMarketingDialog(
                this,
                true,
                { requestToRegisterFCMToken(fcmToken) },
                {
                    // The listener is still attached, so turning the switch off here also runs its
                    // off branch. That branch registers the token as declined and sends the click
                    // event with false.
                    viewBinding.switchPush.isChecked = false
                    viewBinding.tvPushStatus.text =
                        getString(R.string.pushscreen_disagree)
                })
    }


}
