/*
 * Runs a phone-bill payment inside a WebView. launch packs the order number, points and optional
 * coupon code into the intent, and onCreate reads them back and asks the view model for post data.
 * When the view model's LiveData emits, that body is POSTed to the payment ready page and the
 * loading indicator shown beforehand is hidden. JavaScript alerts become native dialogs, and Back
 * walks the WebView history before finishing.
 */
package kr.co.belrato.waug.order.paymentType

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPaymentPhoneBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.order.paymentType.utils.WaugWebViewClient
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.PaymentTypeViewModel
import loading.hideLoading
import loading.showLoading
import webview.AlertChromeClient
import webview.BankPayInfoBridge

@AndroidEntryPoint(PaymentBaseActivity::class)
class PaymentPhoneActivity : Hilt_PaymentPhoneActivity() {
	private lateinit var binding: ActivityPaymentPhoneBinding
	private val viewModel by viewModels<PaymentTypeViewModel>()

	@SuppressLint("SetJavaScriptEnabled")
	override fun onCreate(
		savedInstanceState: Bundle?
	) {
		super.onCreate(
			savedInstanceState
		)

		binding = ActivityPaymentPhoneBinding.inflate(
			layoutInflater
		)

		setContentView(
			binding.root
		)

		setSupportActionBar(
			binding.toolbar
		)

		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(
				true
			)

			setDisplayShowHomeEnabled(
				true
			)
		}

		// Read as nullable: getStringExtra gives null when the key is absent, even though launch
		// always puts it.
		val bookingNumber = intent.getStringExtra(
			"orderNum"
		)

		val usePoint = intent.getDoubleExtra(
			"usePoint",
			0.0
		)

		// Null when launch was given no coupon, because that extra is only put when non-null.
		val couponCode = intent.getStringExtra(
			"couponCode"
		)

		binding.toolbarTitle.setText(StringResources.phonePaymentTitle)

		binding.webView.apply {
			settings.apply {
				javaScriptEnabled = true
				javaScriptCanOpenWindowsAutomatically = true
				useWideViewPort = true
			}

			// Page scripts can reach this bridge as window.BankPayInfo.
			addJavascriptInterface(
				BankPayInfoBridge(
					this@PaymentPhoneActivity
				),
				"BankPayInfo"
			)

			// A null message becomes an empty string; the dialog's confirm or cancel resolves the
			// page's pending alert so its script can continue.
			webChromeClient = AlertChromeClient { message, result ->
				DialogUtil
					.getInstance()
					.showMessageDialog(
						context = this@PaymentPhoneActivity,
						message = message ?: "",
						onConfirm = result::confirm,
						onCancel = result::cancel
					)
			}

			webViewClient = WaugWebViewClient(
				this@PaymentPhoneActivity,
				{ showLoading(this@PaymentPhoneActivity) },
				{ hideLoading() }
			)
		}

		// Stays visible until the observer below has issued the POST.
		showLoading(this@PaymentPhoneActivity)

		viewModel.phonePostDataLiveData.observe(
			this@PaymentPhoneActivity
		) { postData ->
			binding.webView.postUrl(
				"https://api.booking.example/danal/teleditmobile/ready.php",
				postData.toByteArray()
			)
			hideLoading()
		}

		viewModel.requestPhonePostData(
			context = this@PaymentPhoneActivity,
			orderNum = bookingNumber,
			usePoint = usePoint,
			couponCode = couponCode
		)

		onBackPressedDispatcher.addCallback(
			this,
			object : OnBackPressedCallback(
				enabled = true
			) {
				override fun handleOnBackPressed() {
					// Back steps through pages visited inside the WebView first, and only closes
					// the screen when there is no history left.
					if (binding.webView.canGoBack()) {
						binding.webView.goBack()
					} else {
						finish()
					}
				}
			}
		)
	}

	override fun onPause() {
		super.onPause()

		// Pauses the WebView while the activity is in the background; onResume restarts it.
		binding.webView.onPause()
	}

	override fun onResume() {
		super.onResume()

		binding.webView.onResume()
	}

	companion object {
		fun launch(
			context: Context,
			launcher: ActivityResultLauncher<Intent>,
			bookingNumber: String,
			usePoint: Double,
			couponCode: String?
		) {
			launcher.launch(
				Intent(
					context,
					PaymentPhoneActivity::class.java
				).apply {
					putExtra(
						"orderNum",
						bookingNumber
					)

					putExtra(
						"usePoint",
						usePoint
					)

					couponCode?.let {
						putExtra(
							"couponCode",
							it
						)
					}
				}
			)
		}
	}
}
