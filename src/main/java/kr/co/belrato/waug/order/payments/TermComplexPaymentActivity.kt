/*
 * Shows the complex-payment terms page in a WebView under a toolbar with an up button. The page
 * path includes the device's default language code. The companion `start` launches the screen as a
 * new task, so callers only need a plain Context.
 */
package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.ActivityTermComplexPaymentBinding
import java.util.Locale
import kr.co.belrato.waug.bases.BaseActivity

class TermComplexPaymentActivity : BaseActivity() {

    private lateinit var binding: ActivityTermComplexPaymentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTermComplexPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // `language` is the bare language code of the current default locale, with no region, so
        // "ko" and "en" pick different paths. It is read only once, when the activity is created.
        binding.webView.loadUrl(
            "https://m.travel.example/${Locale.getDefault().language}/terms/complex-payment?clientApp=true"
        )
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, TermComplexPaymentActivity::class.java).apply {
                    // Assigning `flags` replaces any flags already set. NEW_TASK is what lets
                    // `startActivity` succeed from a non-Activity context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }
}
