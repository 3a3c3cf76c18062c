/*
 * Runs the reservation flow for one goods item, whose id start() passes in the intent. onCreate
 * sets up the layout and toolbar, attaches observers to the view model's LiveData streams, then
 * asks the view model to begin. The view model drives the screen: the init event triggers a
 * calendar request, the calendar result picks a range or single-date fragment, and detail results
 * swap in detail fragments and log an analytics event. Cart and order results open a dialog or the
 * user-info screen, while calendar errors, the finish event and a failed payment close the
 * activity.
 */
package kr.co.belrato.waug.reserve

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityReserveBinding
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartListActivity
import kr.co.belrato.waug.order.payments.PaymentActivity
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.reserve.fragments.ReserveByRangeDateFragment
import kr.co.belrato.waug.reserve.fragments.ReserveDetailByRangeDateFragment
import kr.co.belrato.waug.reserve.fragments.ReserveDetailFragment
import kr.co.belrato.waug.reserve.fragments.ReserveFragment
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel
import loading.LoadingHelper

@AndroidEntryPoint(BaseReserveActivity::class)
class ReserveActivity : Hilt_ReserveActivity() {

    private lateinit var binding: ActivityReserveBinding
    private val viewModel: ActivityReserveViewModel by viewModels()

    /**
     * Registered as a field so it exists before the activity starts. Only the payment-fail result
     * code closes this screen; any other result leaves it open.
     */
    private val reservationInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == PaymentActivity.RESULT_CODE_PAYMENT_FAIL) {
            finish()
        }
    }

    companion object {
        const val KEY_GOODS_ID = "goodsId"

        fun start(context: Context, goodsId: Long) {
            val intent = Intent(context, ReserveActivity::class.java).apply {
                putExtra(KEY_GOODS_ID, goodsId)
                // NEW_TASK lets start be called from a non-activity context. CLEAR_TOP clears
                // activities above an existing instance in the task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = ActivityReserveBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        bindData()

        /**
         * Back Key Handle
         */
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // After a pop, the count has already dropped, so the fragment at count-1 is resumed by
            // hand. With two entries, the count falls to 1 and fragments[0] is resumed. Popping
            // the last entry makes the index -1, which throws, and the catch finishes the
            // activity.
            override fun handleOnBackPressed() {
                try {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStackImmediate()
                        supportFragmentManager.fragments[supportFragmentManager.backStackEntryCount - 1].onResume()
                    } else {
                        finish()
                    }
                } catch (e: Exception) {
                    finish()
                }
            }
        })
    }

    /** The toolbar's title, which the older date-range reserve fragments set. */
    fun getHeaderTitleView(): TextView = binding.selectedDateText

    private fun bindData() {
        viewModel.run {
            initEvent.observe(this@ReserveActivity) {
                // The init event is what starts calendar loading.
                viewModel.requestCalendar()
            }

            selectedDateLiveData.observe(this@ReserveActivity) {
                binding.selectedDateText.text = it
            }

            calendarLiveData.observe(this@ReserveActivity) {
                // The range flag in the calendar result decides between the date-range picker and
                // the single-date picker.
                if (it.range) {
                    ReserveByRangeDateFragment.show(this@ReserveActivity)
                } else {
                    ReserveFragment.show(this@ReserveActivity)
                }
            }

            calendarErrorLiveData.observe(this@ReserveActivity) {
                // An empty server message falls back to the default error string. In both cases
                // finishEvent is fired, and the observer below closes the activity.
                if (it.error.message.isEmpty()) {
                    ToastUtils.showToastRes(this@ReserveActivity, StringResources.defaultErrorMessage)
                } else {
                    ToastUtils.showToast(this@ReserveActivity, it.error.message)
                }
                finishEvent.call()
            }

            reserveDetailLiveData.observe(this@ReserveActivity) { dto ->
                ReserveDetailFragment.show(this@ReserveActivity)
                // Both detail observers log the same event name with the option id, so single-date
                // and range selections are counted together.
                FBSendEvent.getInstance2().sendEvent(
                    "select_reserve_date_option_click",
                    bundleOf("option_idx" to dto.goodsItem.optionId),
                )
            }

            reserveRangeDetailLiveData.observe(this@ReserveActivity) { dto ->
                ReserveDetailByRangeDateFragment.show(this@ReserveActivity)
                FBSendEvent.getInstance2().sendEvent(
                    "select_reserve_date_option_click",
                    bundleOf("option_idx" to dto.goodsItem.optionId),
                )
            }

            cartLiveData.observe(this@ReserveActivity) {
                AlertDialog.Builder(this@ReserveActivity).run {
                    setTitle(StringResources.cartDialogTitle)
                    // Starts the main screen first and then the cart list, so the cart opens on
                    // top of main. The negative button has no listener and only dismisses.
                    setPositiveButton(StringResources.cartDialogPositive) { _, _ ->
                        MainActivity.start(this@ReserveActivity)
                        CartListActivity.startActivity(this@ReserveActivity)
                    }
                    setNegativeButton(StringResources.cartDialogNegative, null)
                    create().show()
                }
            }

            // The launcher is passed along so a payment result comes back to the callback above.
            orderLiveData.observe(this@ReserveActivity) { dto ->
                OrdersUserInfoActivity.start(
                    this@ReserveActivity, reservationInfoLauncher, dto.orderNumber,
                )
            }

            // Shows or hides the loading overlay in step with the view model's loading state.
            loading.observe(this@ReserveActivity) { isLoading ->
                if (isLoading) {
                    LoadingHelper.show(this@ReserveActivity)
                } else {
                    LoadingHelper.hide()
                }
            }

            finishEvent.observe(this@ReserveActivity) {
                finish()
            }

            // Runs after every observer is attached, so whatever init posts finds them in place.
            // It receives the intent, which carries the goods id under KEY_GOODS_ID.
            init(intent)
        }
    }
}
