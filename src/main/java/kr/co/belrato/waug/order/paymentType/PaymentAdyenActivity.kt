/*
 * Runs an Adyen card payment and reports its outcome to the launching screen. Events from the view
 * model drive the flow: an encrypted card triggers the payments request, and the returned action
 * goes either to the 3DS2 component or to PaymentAdyenRedirectActivity. Output from either Adyen
 * component goes back through requestAdyenPaymentsDetails, and paymentsDetailsEvent finishes with
 * RESULT_OK. The failure paths here finish with result code 10.
 */
package kr.co.belrato.waug.order.paymentType

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.redirect.RedirectConfiguration
import com.google.gson.Gson
import config.AdyenConfig
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPaymentAdyenBinding
import kr.co.belrato.core.common.utils.getString
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.payments.types.PaymentAdyenModel
import kr.co.belrato.waug.viewModels.PaymentAdyenViewModel
import loading.LoadingHelper

@AndroidEntryPoint(PaymentBaseActivity::class)
class PaymentAdyenActivity : Hilt_PaymentAdyenActivity() {
    companion object {
        const val KEY_PAYMENT_INFO = "paymentInfo"
        fun start(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            paymentAdyenModel: PaymentAdyenModel
        ) {
            // The model travels as a Gson JSON string under KEY_PAYMENT_INFO.
            launcher.launch(Intent(activity, PaymentAdyenActivity::class.java).apply {
                putExtra(
                    KEY_PAYMENT_INFO,
                    Gson().toJson(paymentAdyenModel)
                )
            })
        }
    }

    private lateinit var binding: ActivityPaymentAdyenBinding
    private lateinit var threedsComponent: Adyen3DS2Component
    private lateinit var redirectComponent: RedirectComponent
    private val viewModel : PaymentAdyenViewModel by viewModels()
    /**
     * This is a property initializer, so it is registered before the activity starts, as
     * registerForActivityResult requires. A cancel or code 10 from the redirect screen ends this
     * screen with code 10 as well.
     */
    private val redirectLauncher = registerForActivityResult(StartActivityForResult()) {
        when(it.resultCode) {
            Activity.RESULT_CANCELED, 10 -> {
                setResult(10)
                finish()
            }
            Activity.RESULT_OK -> {
                // RESULT_OK carries the intercepted Adyen-scheme URL, which is sent again as an
                // ACTION_VIEW intent. An intent that comes back to this activity goes through
                // onNewIntent to handleIntent. A missing URL, or no activity able to open it, ends
                // the flow with code 10.
                val url = it.data.getString("url", "")
                if (url.isNotEmpty()) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        setResult(10)
                        finish()
                    }
                } else {
                    setResult(10)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentAdyenBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // init must run before bindData's observers can fire, because they use the lateinit
        // components and would throw if paymentsEvent arrived first. viewModel.init comes last, so
        // the observers are already attached when it starts work.
        init()
        bindData()
        viewModel.init(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun bindData() {
        viewModel.encryptedCardEvent.observe(this) { encryptedCard ->
            viewModel.requestAdyenPayments(encryptedCard)
        }
        viewModel.paymentsEvent.observe(this) {
            // The action type picks the handler: threeDS2 goes to the in-app 3DS2 component,
            // redirect opens the URL in the WebView screen, and any other type ends with code 10.
            when(it.action.type) {
                "threeDS2" -> {
                    threedsComponent.handleAction(this, it.action.toAdyenAction())
                }
                "redirect" -> {
                    it.action.url?.let { url ->
                        if (redirectComponent.canHandleAction(it.action.toAdyenAction())) {
                            PaymentAdyenRedirectActivity.start(this, redirectLauncher, url)
                        } else {
                            setResult(10)
                            finish()
                        }
                    } ?: run {
                        setResult(10)
                        finish()
                    }
                }
                else -> {
                    setResult(10)
                    finish()
                }
            }
        }
        // Reached after requestAdyenPaymentsDetails succeeds; this is the only RESULT_OK exit.
        viewModel.paymentsDetailsEvent.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.loading.observe(this) { isVisible: Boolean ->
            if (isVisible) {
                LoadingHelper.show(this)
            } else {
                LoadingHelper.hide()
            }
        }
        // The finish event copies message2 into the "message" extra for the caller.
        viewModel.finishEvent.observe(this) { data ->
            setResult(10, Intent().apply {
                putExtra("message", data.message2)
            })
            finish()
        }
    }

    // Only intents coming back on the app's Adyen scheme are passed to the redirect component.
    private fun handleIntent(intent: Intent?) {
        intent?.data?.let {
            if (it.toString().startsWith(getString(R.string.adyen_scheme))) {
                redirectComponent.handleIntent(intent)
            }
        }
    }

    private fun init() {
        // Both components feed their output into requestAdyenPaymentsDetails, so 3DS2 results and
        // redirect returns follow the same path to paymentsDetailsEvent.
        threedsComponent = Adyen3DS2Component.PROVIDER.get(
            this,
            application,
            Adyen3DS2Configuration
                .Builder(this, AdyenConfig.CLIENT_KEY)
                .setEnvironment(AdyenConfig.ENVIRONMENT)
                .build()
        ).apply {
            observe(this@PaymentAdyenActivity) { data ->
                viewModel.requestAdyenPaymentsDetails(data)
            }
            // A component error ends the payment with code 10 and puts the component's
            // errorMessage in "message".
            observeErrors(this@PaymentAdyenActivity) {
                setResult(10, Intent().apply {
                    putExtra("message", it.errorMessage)
                })
                finish()
            }
        }
        redirectComponent = RedirectComponent.PROVIDER.get(
            this,
            application,
            RedirectConfiguration.Builder(this, AdyenConfig.CLIENT_KEY)
                .setEnvironment(AdyenConfig.ENVIRONMENT)
                .build()
        ).apply {
            observe(this@PaymentAdyenActivity) { data ->
                viewModel.requestAdyenPaymentsDetails(data)
            }
            observeErrors(this@PaymentAdyenActivity) {
                setResult(10, Intent().apply {
                    putExtra("message", it.errorMessage)
                })
                finish()
            }
        }
    }
}
