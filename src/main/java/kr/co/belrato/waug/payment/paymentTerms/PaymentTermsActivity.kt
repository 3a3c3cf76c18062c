/*
 * Shows payment terms for a URL passed in by start. onCreate closes the activity when the url
 * extra is absent; otherwise PaymentTermsScreen shows it and can close the activity through
 * onFinish.
 */
package kr.co.belrato.waug.payment.paymentTerms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent as setScreenContent
import app.payment.terms.PaymentTermsScreen

class PaymentTermsActivity : AppBaseActivity() {

    companion object {
        fun start(context: Context, url:String) {
            Intent(context, PaymentTermsActivity::class.java).apply {
                putExtra("url", url)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    /**
     * Read lazily from the launching Intent on first access, which happens in onCreate. It is null
     * when start was never used to put the extra.
     */
    private val url:String? by lazy {
        intent.getStringExtra("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (url == null) {
            finish()
            return
        }

        setScreenContent {
            PaymentTermsScreen(url = url ?: "", onFinish = { finish() })
        }
    }
}
