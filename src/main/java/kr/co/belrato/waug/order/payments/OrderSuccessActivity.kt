/*
 * Shows the order-completion screen: it reads an order number, loads that order's details and
 * shows the payment breakdown, then suggests other goods. The screen can open in two ways: from a
 * link whose query must carry status "done" and an order_num, or through start() with an
 * "orderNumber" extra. Without a usable order number the screen closes before anything is
 * requested. onCreate registers the observers on OrderSuccessViewModel before sending any request.
 * OrderDetailObserver reads the activity's orderNumber, so that field must be set first.
 * DownloadManager2 follows the activity's pause and resume.
 */
package kr.co.belrato.waug.order.payments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import databinding.OrderSuccessBinding
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.adapter.GoodsSwipeCardListAdapter
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.managers.DownloadManager2
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.ReserveInfoListAdapter
import kr.co.belrato.waug.viewModels.OrderSuccessViewModel
import formatter.PriceFormatter

/**
 * The annotation's argument makes the Hilt_OrderSuccessActivity base extend OrderBaseActivity, and
 * Hilt supplies the view model's dependencies through it.
 */
@AndroidEntryPoint(OrderBaseActivity::class)
class OrderSuccessActivity : Hilt_OrderSuccessActivity() {
    private lateinit var binding: OrderSuccessBinding
    private val viewModel: OrderSuccessViewModel by viewModels()

    /**
     * Built when the activity is constructed, holding this activity; any permission request it
     * triggers uses request code 0.
     */
    private val downloadManager = DownloadManager2(
        activity = this@OrderSuccessActivity,
        requestPermission = {
            ActivityCompat.requestPermissions(this, it, 0)
        }
    )

    /**
     * Set on every path of onCreate that does not finish early, and read later by
     * OrderDetailObserver when it asks the server to check the order.
     */
    lateinit var orderNumber: String

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            this.setDisplayHomeAsUpEnabled(false)
            this.setDisplayShowHomeEnabled(false)
        }
        // Opened by a link: the payment status and order number come as query parameters
        if(Intent.ACTION_VIEW == intent.action){
            // A link with no data cannot name an order, so the screen toasts an error and closes;
            // the return skips all the setup below.
            val uri = intent.data
            if(uri == null){
                ToastUtils.showToast(this, StringResources.error_occurred)
                this.finish()
                return
            }
            val status = uri.getQueryParameter("status")
            // A missing order_num becomes "", which the empty check further down rejects.
            this.orderNumber = uri.getQueryParameter("order_num") ?: ""
            // Any status other than "done", including a missing one, counts as a failed payment.
            if(status != "done"){
                ToastUtils.showToast(this, StringResources.error_occurred)
                this.finish()
                return
            }
        }else{
            // The normal launch through start(); a missing extra falls back to "".
            this.orderNumber = IntentUtils2.getStringExtra(intent, "orderNumber", "")
        }
        // Closes silently with no toast, unlike the link failures above.
        if(this.orderNumber.isEmpty()){
            this.finish()
            return
        }
        binding.btnGoMain.setOnClickListener {
            MainActivity.start(this)
            FBSendEvent.getInstance().sendEvent("order_success_main_page_click")
        }
        binding.btnMyInfo.setOnClickListener {
            // Opens MainActivity on tab index 4.
            MainActivity.startWithTab(this, 4)
            FBSendEvent.getInstance().sendEvent("order_success_my_info_click")
        }
        // The adapter must be set here, because NearGoodsObserver casts rvGoods.adapter to
        // GoodsSwipeCardListAdapter and would throw if it were absent or of another type.
        // Wish-list taps go to the view model.
        binding.layoutNearGoods.rvGoods.adapter = GoodsSwipeCardListAdapter(
            onRequestSignIn = {

            },
            onClickWishList = { goods, isLike ->
                viewModel.requestWishListByGoods(goods, isLike)
            })
        // Observers are attached before the requests below, so the first results are not missed;
        // LiveData delivers to them only while this activity is started.
        viewModel.orderDetailLiveData.observe(this@OrderSuccessActivity,
            OrderDetailObserver(binding, viewModel, this))
        viewModel.goodsLiveData.observe(this@OrderSuccessActivity,
            NearGoodsObserver(binding, this)
        )
        // Any internal error response ends the screen after a toast.
        viewModel.internalErrorResponseLiveData.observe(this, Observer<ErrorResponseDTO> {
            ToastUtils.showToast(this@OrderSuccessActivity, StringResources.error_occurred)
            this@OrderSuccessActivity.finish()
        })
        val packageName = this.packageName
        val androidId = ActivityUtil.getAndroidId(this)
        // Both requests use the same validated order number; the order detail result arrives
        // through orderDetailLiveData.
        viewModel.requestMarketingAirBridge(packageName, androidId, orderNumber)
        viewModel.requestOrderDetail2(orderNumber)
        // Back always opens MainActivity instead of simply finishing this screen; the callback is
        // enabled from the start.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                MainActivity.start(this@OrderSuccessActivity)
            }
        })
    }

    /**
     * The download manager pauses before the activity pauses and resumes after it resumes, so it
     * is active only while the screen is in the foreground.
     */
    override fun onPause() {
        downloadManager.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        downloadManager.resume()
    }

    /**
     * Hides the suggestion section for an empty list; otherwise it shows the section with a header
     * that has no "more" link, fills the adapter and opens the goods detail on a card tap.
     */
    private class NearGoodsObserver(
        private val binding: OrderSuccessBinding,
        private val activity: OrderSuccessActivity
    ) : Observer<List<GoodsDTO>> {

        override fun onChanged(nearGoodsList: List<GoodsDTO>) {
            if(nearGoodsList.isEmpty()){
                binding.layoutNearGoods.root.visibility = View.GONE
                return
            }
            binding.layoutNearGoods.apply {
                this.root.visibility = View.VISIBLE
                this.layoutHeader.setView(
                    activity.getString(StringResources.how_about_good_like_this),
                    isMoreVisible = false
                )
                (this.rvGoods.adapter as GoodsSwipeCardListAdapter).putItems(nearGoodsList) {
                    GoodsDetailActivity.start(activity, it.goodsId, it)
                }
            }
        }

    }

    /**
     * Fills the reserve list and the payment section from each order detail, then may ask the view
     * model to check the order.
     */
    private class OrderDetailObserver(
        private val binding: OrderSuccessBinding,
        private val viewModel: OrderSuccessViewModel,
        private val activity: OrderSuccessActivity
    ) : Observer<OrderDetailDTO> {

        override fun onChanged(value: OrderDetailDTO) {
            // A new adapter is built on every change, so the list always reflects the latest
            // detail.
            binding.rvReserveInfo.adapter = ReserveInfoListAdapter(value)

            // Without payment data the reserve list still shows, but the pay method and prices
            // keep their layout values.
            if(value.payment == null){
                return
            }
            // An unlisted pay method leaves the label unchanged and sends no event. "credit",
            // "keyin" and "edi" share the card label and event type 0. "point" and "nocharge"
            // share one label and type 5. "paypal", "realbank" and "rebill" set only a label.
            when(value.payment!!.payMethod){
                "paypal" -> binding.tvPayMethod.setText(StringResources.pay_method_paypal)
                "credit" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_credit_card)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 0 //creditcard
                    ))
                }
                "keyin" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_credit_card)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 0 //creditcard
                    ))
                }
                "edi" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_credit_card)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 0 //creditcard
                    ))
                }
                "realbank" -> binding.tvPayMethod.setText(StringResources.pay_method_realbank)
                "rebill" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_rebill)
                }
                "teledit" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_teledit)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 1
                    ))
                }
                "toss" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_toss)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 2
                    ))
                }
                "naverPay" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_naver_pay)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 3
                    ))
                }
                "adyen" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_adyen)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 4
                    ))
                }
                "point" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_point)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 5
                    ))
                }
                "nocharge" -> {
                    binding.tvPayMethod.setText(StringResources.pay_method_point)
                    FBSendEvent.getInstance().sendEvent("order_success_type", bundleOf(
                        "type" to 5
                    ))
                }
            }
            // Every amount is formatted in the payment's currency.
            binding.tvPrice.text = PriceFormatter.format(
                value.payment!!.price,
                value.payment!!.currency
            )
            // Coupon and point amounts are shown as deductions: if PriceFormatter returns "X", the
            // text is "-X".
            binding.tvCouponPrice.text = "-" + PriceFormatter.format(
                value.payment!!.couponPrice,
                value.payment!!.currency
            )
            binding.tvPointPrice.text = "-" + PriceFormatter.format(
                value.payment!!.pointPrice,
                value.payment!!.currency
            )
            binding.tvPaidPrice.text = PriceFormatter.format(
                value.payment!!.paidPrice,
                value.payment!!.currency
            )
            // Orders without activities skip the server check.
            if (!value.hasActivities) {
                return
            }
            // Only these pay methods ask the server to check the order
            when(value.payment!!.payMethod){
                "adyen", "toss", "naverPay", "point", "keyin" -> viewModel.requestToCheckOrder2(activity.orderNumber)
            }
        }

    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
         * activity. Assigning flags replaces any flags set earlier, and the "orderNumber" key
         * matches the one read in onCreate.
         */
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, OrderSuccessActivity::class.java).apply {
                this.putExtra("orderNumber", orderNumber)
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
