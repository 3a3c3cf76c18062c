/*
 * Screen where the user types a coupon code and submits it to the view model, which reports
 * success, failure and coupon codes through observed events. Typing changes the download button's
 * background and shows or hides the clear button. Submitting shows a loading indicator, and both
 * the success and failure handlers hide it. On success the screen sets RESULT_OK and closes; a 401
 * failure logs out, error code "112" shows the server message, and any other failure shows a
 * generic dialog.
 */
package kr.co.belrato.waug.order.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.jakewharton.rxbinding4.widget.textChanges
import dagger.hilt.android.AndroidEntryPoint
import analytics.AnalyticsLogger as AnalyticsLoggerProvider
import databinding.ActivityOrderAddCouponBinding
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.waug.CouponDownloadViewModel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.showSystemAlertDialog
import kr.co.belrato.waug.firebase.event.FBSendEvent
import keyboard.KeyboardUtils
import loading.LoadingHelper

@AndroidEntryPoint(BaseActivity::class)
class OrderAddCouponActivity : Hilt_OrderAddCouponActivity() {
    companion object {
        /**
         * Starting through a result launcher lets the caller receive RESULT_OK after a successful
         * download.
         */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(context, OrderAddCouponActivity::class.java))
        }
    }

    private lateinit var binding: ActivityOrderAddCouponBinding

    private val viewModel: CouponDownloadViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderAddCouponBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // RxBinding's textChanges emits the current text on subscription as well as on each
        // change, so the button and clear icon start out matching the empty field.
        binding.editAddCoupon.textChanges().subscribe { text ->
            binding.btnDownload.setBackgroundResource(
                if (text.isNotEmpty()) {
                    R.drawable.coupon_input_active
                } else {
                    R.drawable.coupon_input_inactive
                }
            )

            binding.btnClear.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        binding.btnClear.setOnClickListener {
            binding.editAddCoupon.setText("")
            binding.editAddCoupon.requestFocusAndScroll()

            KeyboardUtils.showKeyboard(this)
        }

        // The text goes to requestDownloadCoupon, which rejects empty input with a toast; the
        // click event is logged either way.
        binding.btnDownload.setOnClickListener {
            requestDownloadCoupon(binding.editAddCoupon.text.toString())

            FBSendEvent.getInstance().sendEvent("order_coupon_reg_register_click")
        }

        viewModel.downloadCouponEvent.observe(this) {
            // A null event is ignored, while an empty string still counts as success and only
            // skips the toast.
            if (it != null) {
                if (it.isNotEmpty()) {
                    ToastUtils.showToast(this, it)
                }
                KeyboardUtils.hideKeyboard(this)
                LoadingHelper.hide(0)

                setResult(RESULT_OK)
                finish()
            }
        }

        viewModel.downloadCouponFailEvent.observe(this) {
            // The 401 check comes first, so an expired session logs out even if the body carries
            // error code "112".
            if (it.statusCode == 401) {
                ToastUtils.showToast(this, R.string.session_expired)
                AuthManager.logout(this)
            } else if (it.error.errorCode == "112") {
                showSystemAlertDialog(it.error.message)
            } else {
                showSystemAlertDialog(getString(R.string.goods_coupon_failed))
            }

            // This hides the indicator shown in requestDownloadCoupon on every failure branch,
            // logout included.
            LoadingHelper.hide()
        }

        viewModel.couponCodes.observe(this) {
            AnalyticsLoggerProvider.get().logCouponCodes(it)
        }
    }

    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("order_coupon_reg_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        FBSendEvent.getInstance().sendEvent("order_coupon_reg_enter")
    }

    private fun requestDownloadCoupon(code: String?) {
        // Returning here means no loading indicator is shown for a request that is never sent.
        if (code.isNullOrEmpty()) {
            ToastUtils.showToast(this, R.string.enter_coupon_code)

            return
        }

        LoadingHelper.show(this)

        viewModel.requestDownloadCoupon(code)
    }
}
