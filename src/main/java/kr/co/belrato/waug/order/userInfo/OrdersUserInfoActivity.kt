/*
 * Runs a multi-step form flow in which the view model decides which fragment screen to show, and
 * this activity turns its LiveData into fragment transactions, progress, loading, toasts and
 * navigation. A current-screen event replaces the container's content, while a next-screen event
 * stacks a new fragment with its index. Back presses pop that stack and tell the view model to
 * step back. An emitted order number opens payment, and a payment-fail result is passed on to this
 * activity's own caller.
 */
package kr.co.belrato.waug.order.userInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityOrdersUserInfoBinding
import factory.AppFragmentFactory
import java.time.LocalDate
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.order.payments.PaymentActivity
import kr.co.belrato.waug.viewModels.OrdersUserInfoViewModel
import keyboard.KeyboardUtils
import loading.LoadingHelper

@AndroidEntryPoint(BaseUserInfoActivity::class)
class OrdersUserInfoActivity : Hilt_OrdersUserInfoActivity() {

    private lateinit var binding: ActivityOrdersUserInfoBinding
    private val viewModel: OrdersUserInfoViewModel by viewModels()

    /**
     * Adds on top of the current fragment and records a back stack entry, so the back handler can
     * pop it.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(IdRes.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Swaps the container's content without a back stack entry, so the replaced screen cannot be
     * returned to with back.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(IdRes.fragment_container, fragment)
            .commit()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate so restored fragments use it
        supportFragmentManager.fragmentFactory = AppFragmentFactory()
        super.onCreate(savedInstanceState)
        binding = ActivityOrdersUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Observers and the back callback are attached first, and only then does the view model
        // read the launch intent.
        subscribeData()
        viewModel.init(intent)
    }

    private fun subscribeData() {

        viewModel.orderInfosLiveData.observe(this) { orderInfos ->
            viewModel.updateOrderInfos(orderInfos)
        }

        viewModel.orderGoodsLiveData.observe(this) { detailParams ->
            viewModel.updateOrderGoods(detailParams)
        }

        viewModel.bookingTravelerLiveData.observe(this) { accommodationParams ->
            viewModel.addBookingTraveler(accommodationParams)
        }

        viewModel.finishEvent.observe(this) {
            finish()
        }

        viewModel.loading.observe(this) {
            if (it) {
                LoadingHelper.show(this)
            } else {
                LoadingHelper.hide()
            }
        }

        viewModel.progressLiveData.observe(this) {
            binding.progressIndicator.apply {
                visibility = View.VISIBLE
                // Float division keeps fractions: currentProgress 2 of totalScreenSize 5 gives 0.4
                // × 100 = 40, whereas integer division would give 0.
                progress = it.currentProgress.toFloat().div(it.totalScreenSize.toFloat()).times(100).toInt()
            }
        }

        viewModel.currentScreenLiveData.observe(this) { screen ->
            replaceFragment(fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, screen.screenName))
        }

        // The fragment class is created by name through the factory set in onCreate, and gets the
        // screen's index under the "index" key.
        viewModel.nextScreenLiveData.observe(this) { screen ->
            addFragment(fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, screen.screenName).apply {
                arguments = bundleOf("index" to screen.index)
            })
        }

        // Payment is started with paymentLauncher, so its result arrives in that launcher's
        // callback.
        viewModel.orderNumLiveData.observe(this) { orderNum ->
            PaymentActivity.start(this@OrdersUserInfoActivity, paymentLauncher, orderNum)
        }

        viewModel.errorLiveData.observe(this) { data ->
            if (data.message.isNotEmpty()) {
                showToast(data.message)
            } else {
                showToast(getString(StringResources.common_error_message))
            }
        }

        // With back stack entries, one is popped and the view model moves back a screen to stay in
        // step. With none, the activity finishes. Any exception while doing this also finishes it.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                        viewModel.moveToPreviousScreen()
                    } else {
                        finish()
                    }
                } catch (e: Exception) {
                    finish()
                }
            }
        })
    }

    /**
     * 결제 화면으로 이동
     */
    private val paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // The payment fail code is passed on unchanged to the caller, and this screen closes
            // with it.
            PaymentActivity.RESULT_CODE_PAYMENT_FAIL -> {
                setResult(PaymentActivity.RESULT_CODE_PAYMENT_FAIL)
                finish()
            }
        }
    }

    /**
     * 이동
     */
    companion object {

        /**
         * Keys under which start writes the order number and the optional driver birthday.
         */
        const val EXTRA_ORDER_NUM = "orderNum"
        const val EXTRA_DRIVER_BIRTHDAY_LOCAL_DATE = "driverBirthDayLocalDate"

        /**
         * @param context Context
         * @param launcher 결과값을 받는 launcher
         * @param orderNumber 주문번호
         * @param driverBirthDay 운전자 생일
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, orderNumber: String, driverBirthDay: LocalDate? = null) {
            val intent = Intent(context, OrdersUserInfoActivity::class.java).apply {
                // If an instance of this activity is already in the task, the activities above it
                // are cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(EXTRA_ORDER_NUM, orderNumber)
                // The birthday is sent only when given, as LocalDate.toString ISO text in
                // yyyy-MM-dd form, not as a LocalDate object.
                driverBirthDay?.let { putExtra(EXTRA_DRIVER_BIRTHDAY_LOCAL_DATE, it.toString()) }
            }
            // Starting through the caller's launcher lets the caller receive the result code set
            // by this activity, including the forwarded payment failure.
            launcher.launch(intent)
        }
    }
}
