/*
 * Shows the confirmation for a finished booking, identified by a booking number passed as an
 * intent extra. onCreate first wires the buttons and the recommendation carousel. It then attaches
 * observers for the booking details, nearby goods and a not-found result, and only after that asks
 * the view model for the booking. The observers fill in the details, show or hide the nearby goods
 * section, or close the screen with a toast. Back press opens the main screen, and analytics
 * events are sent on button clicks and on every resume.
 */
package kr.co.belrato.waug.ota.waus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import viewmodel.WausBookingViewModel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.adapter.GoodsSwipeCardListAdapter
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.ota.bookings.OTABookingsActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.LoginPreferences
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.views.GoodsSnapHelper
import types.BookingType
import databinding.WausBookingSuccessBinding

class WausBookingSuccessActivity : BaseActivity() {
    companion object {
        /**
         * The booking number is stored under the "bookingNumber" key, which is the same key
         * onCreate reads back.
         */
        fun start(activity: Activity, bookingNumber: String) {
            val intent = Intent(activity, WausBookingSuccessActivity::class.java)
            intent.putExtra("bookingNumber", bookingNumber)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: WausBookingSuccessBinding
    private val viewModel: WausBookingViewModel by viewModels()

    private lateinit var bookingNumber: String

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WausBookingSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setViewModel(viewModel)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(false)
        }

        // A missing extra becomes an empty string, and an empty number closes the screen before
        // any listener, observer or request is set up.
        bookingNumber = intent.getStringExtra("bookingNumber") ?: ""
        if (bookingNumber.isEmpty()) {
            finish()
            return
        }

        binding.btnMain.setOnClickListener {
            MainActivity.start(this)
            FBSendEvent.instance.sendEvent("waus_payment_success_main_click")
        }
        binding.btnBookings.setOnClickListener {
            OTABookingsActivity.start(this, BookingType.Waus)
            FBSendEvent.instance.sendEvent("waus_payment_success_bookings_click")
        }

        // The first lambda does nothing, while the second forwards each wishlist toggle (goods
        // plus the add flag) to the view model; the item click handler is supplied later, through
        // putItems.
        binding.layoutNearGoods.rvGoods.adapter = GoodsSwipeCardListAdapter({}) { goods, add ->
            viewModel.requestWishListByGoods(goods, add)
        }
        GoodsSnapHelper().attachToRecyclerView(binding.layoutNearGoods.rvGoods)

        LoginPreferences.from(this).commit()

        // All three observers are attached before requestBooking is called at the end of onCreate.
        viewModel.bookingLiveData.observe(this) {
            ImageLoader.load(this, it.accommodation.mainImgUrl, binding.imgAccommodation)
            binding.tvAccommodationTitle.text = it.accommodation.title
            binding.tvRoomTitle.text = it.room.name

            binding.tvCheckIn.text = it.getCheckInDateText(this)
            binding.tvCheckOut.text = it.getCheckOutDateText(this)
            binding.tvPerNight.text = it.getPerNightText(this)
            binding.tvBookingDetailInfo.text = it.getBookingDetailInfoText(this)

            val payment = it.payment
            // If the pay method matches none of these values, tvPaymentWay keeps whatever text it
            // already had.
            when (payment.payMethod) {
                "toss" -> binding.tvPaymentWay.setText(R.string.payment_way_toss)
                "keyin" -> binding.tvPaymentWay.setText(R.string.payment_way_credit)
                "point" -> binding.tvPaymentWay.setText(R.string.payment_point)
                "naverPay" -> binding.tvPaymentWay.setText(R.string.payment_way_naverpay)
            }
            binding.tvPrice.text = "￦ " + Util.thousandComma(payment.price)
            // The coupon and point rows are discounts, so they carry a leading minus sign, unlike
            // the price and paid rows.
            binding.tvCouponPrice.text = "-￦ " + Util.thousandComma(payment.couponPrice)
            binding.tvPointPrice.text = "-￦ " + Util.thousandComma(payment.pointPrice)
            binding.tvPaidPrice.text = "￦ " + Util.thousandComma(payment.paidPrice)

            // The extra person fee row appears only for a positive fee; zero or a negative value
            // hides it.
            if (it.extraPersonFee > 0) {
                binding.tvExtraPersonFee.visibility = View.VISIBLE
                binding.tvExtraPersonFee.text = it.getExtraPersonFee(this)
            } else {
                binding.tvExtraPersonFee.visibility = View.GONE
            }
        }
        // The adapter cast below depends on rvGoods having been given a GoodsSwipeCardListAdapter
        // earlier in onCreate.
        viewModel.hotelNearGoodsLiveData.observe(this) {
            if (it.isNotEmpty()) {
                binding.layoutNearGoods.run {
                    root.visibility = View.VISIBLE
                    // The header is shown without its more button.
                    layoutHeader.setView(getString(R.string.msg_how_about_good_like_this), isMoreVisible = false)
                    (rvGoods.adapter as GoodsSwipeCardListAdapter)
                            .putItems(it) { goods ->
                                GoodsDetailActivity.start(this@WausBookingSuccessActivity,
                                        goods.goodsId, goods)
                            }
                }
            } else {
                // An empty list hides the whole nearby goods section, header included.
                binding.layoutNearGoods.root.visibility = View.GONE
            }
        }
        // Any emission, whatever its value, shows the 404 toast and closes the screen.
        viewModel.notFoundLiveData.observe(this) {
            AlertUtil.toast(this, R.string.http_response_404)
            finish()
        }
        viewModel.requestBooking(bookingNumber)
        // Back press leads to the main screen instead of the payment flow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is registered as enabled and stays enabled, so back always starts
            // MainActivity and never runs the default back handling.
            override fun handleOnBackPressed() {
                MainActivity.start(this@WausBookingSuccessActivity)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the event fires again each time the user comes back to
        // this screen, not only on first entry.
        FBSendEvent.instance.sendEvent("waus_payment_success_enter")
    }
}
