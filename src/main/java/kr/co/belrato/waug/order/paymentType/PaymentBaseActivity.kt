package kr.co.belrato.waug.order.paymentType

import android.view.MenuItem
import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of the payment screens (web checkouts, card and Adyen payments, payment terms). They show a
 * toolbar with an up button; up goes the same way as the back key, so a screen's own back
 * handling (a checkout page stepping back through its history) runs for both. A screen ends with
 * RESULT_OK only where the payment's own answer says so; otherwise the caller gets
 * RESULT_CANCELED.
 */
abstract class PaymentBaseActivity : BaseActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
