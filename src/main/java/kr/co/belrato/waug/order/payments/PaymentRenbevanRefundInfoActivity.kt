/*
 * Shows the Renbevan ticket refund information, taken from one remote config value and rendered as
 * styled HTML text. start launches it with no extras, and onCreate fills the single text view
 * once.
 */
package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.text.HtmlCompat
import databinding.KorailRefundInfoBinding
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

/**
 * Shows the Renbevan ticket refund info; it takes no extras.
 */
class PaymentRenbevanRefundInfoActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PaymentRenbevanRefundInfoActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * The generated binding is named KorailRefundInfoBinding, although this screen is for
     * Renbevan.
     */
    private lateinit var binding: KorailRefundInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = KorailRefundInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // FROM_HTML_MODE_LEGACY turns the config's HTML into styled text and separates block
        // elements with blank lines. Tags the parser does not know are dropped rather than shown.
        binding.refundInfoText.text = HtmlCompat.fromHtml(FBRemoteConfig.getInstance().msgRenbevanTicketRefundInfo.content,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
