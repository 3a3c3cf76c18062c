/*
 * Shows the accommodation cancellation and refund policy. Its header, body and cancellation-fee
 * texts all come from remote config values read once in onCreate. start launches it with no
 * extras, and the toolbar offers up navigation.
 */
package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.RefundInfoBinding
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

class PaymentAccommodationRefundInfoActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, PaymentAccommodationRefundInfoActivity::class.java)
            // NEW_TASK allows launching from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: RefundInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RefundInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The three texts are set as plain strings, so any markup in the config values appears
        // literally. They are read only at creation, so a later config change shows only when the
        // screen is created again.
        binding.refundHeaderText.text = FBRemoteConfig.getInstance().cancellationAndRefundOfAccommodationReservationsHeader.content
        binding.refundContentText.text = FBRemoteConfig.getInstance().cancellationAndRefundOfAccommodationReservations.content
        binding.cancellationFeeText.text = FBRemoteConfig.getInstance().accommodationCancellationFee.content
    }
}
