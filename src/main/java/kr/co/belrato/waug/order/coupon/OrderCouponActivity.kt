/*
 * Shows an order's member coupons in two tabs (usable and unusable) and returns the chosen coupon
 * to the caller as JSON. A ViewPager2 holds two OrderCouponFragment pages built by PagerAdapter.
 * The first page reports the picked coupon back through a callback that stores it in
 * selectedCoupon and redraws the discount in the app bar. Both pages report their counts, which
 * are written into the tab titles. A registration screen can be opened from here, and a successful
 * return from it reloads the usable list.
 */
package kr.co.belrato.waug.order.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityOrderCouponBinding
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.order.coupon.fragments.OrderCouponFragment
import kr.co.belrato.waug.util.CurrencyHelper
import formatter.PriceFormatter
import java.util.Locale

@AndroidEntryPoint(BaseOrderCouponActivity::class)
class OrderCouponActivity : Hilt_OrderCouponActivity() {

    companion object {
        /**
         * Only puts the "type" extra when a value is given, so onCreate reads it back as null
         * otherwise; the result arrives in the caller's launcher.
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            bookingNumber: String,
            lastCouponCode: String,
            type: String? = null
        ) {
            val intent = Intent(context, OrderCouponActivity::class.java)
            intent.putExtra("orderNum", bookingNumber)
            intent.putExtra("lastCouponCode", lastCouponCode)
            type?.let { intent.putExtra("type", it) }
            launcher.launch(intent)
        }
    }

    private lateinit var binding: ActivityOrderCouponBinding
    private var orderNumber = ""
    private var lastCouponCode = ""
    private var selectedCoupon: MemberCouponDTO? = null
    private var orderType: String? = null
    /**
     * Maps currency codes to format patterns, each with one %s slot for the formatted price; a
     * code that is missing here leaves priceText unchanged.
     */
    private val currencyFormats = mapOf(
        "KRW" to "\u20A9 %s",
        "USD" to "US$ %s",
        "HKD" to "HK$ %s",
        "SGD" to "S$ %s",
        "PHP" to "\u20B1 %s",
        "JPY" to "\uffe5 %s",
        "CNY" to "\u00A5 %s",
        "EUR" to "\u20AC %s",
        "GBP" to "\u00A3 %s",
        "THB" to "\u0e3f %s",
        "AED" to "\u062F.\u0625 %s",
        "AUD" to "A$ %s",
        "CAD" to "C$ %s",
        "CHF" to "SFr %s",
        "IDR" to "Rp %s",
        "INR" to "\u20B9 %s",
        "MOP" to "MOP$ %s",
        "MYR" to "RM %s",
        "NZD" to "NZ$ %s",
        "TWD" to "NT$ %s",
        "RUB" to "p\u0443\u0431 %s",
        "VND" to "\u20AB %s"
    )
    /**
     * Replaced in onCreate: "waus" orders, in any letter case, always use KRW, and all other
     * orders take CurrencyHelper's code for this context.
     */
    private var currencyCode = "KRW"
    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {

        // The adapter cast holds because onCreate always installs a PagerAdapter before the
        // add-coupon button can be tapped.
        if (it.resultCode == Activity.RESULT_OK) {
            // 쿠폰 등록 후 쿠폰 탭의 사용가능 리스트를 다시 불러옵니다.
            (binding.viewPager.adapter as PagerAdapter).refreshAvailableCoupons()
        }
    }

    /**
     * Both tab fragments are built (or, after recreation, taken back from the fragment manager)
     * once in init and handed out by createFragment. Index 0 is always the available list (flag
     * true) and index 1 the unavailable list (flag false).
     */
    private class PagerAdapter(
        activity: AppCompatActivity,
        orderNum: String,
        lastCouponCode: String,
        type: String?,
        onChangePriceText: (MemberCouponDTO?) -> Unit,
        onChangeAvailableCount: (Int) -> Unit,
        onChangeUnavailableCount: (Int) -> Unit
    ) : FragmentStateAdapter(activity) {

        private val fragments = arrayListOf<BaseFragment>()

        /**
         * Looks up the fragment manager's "f0" and "f1" tags first, so that when instances already
         * exist there, the listeners are set on those instances rather than on new ones that would
         * not be shown.
         */
        init {
            val fm = activity.supportFragmentManager
            fragments.addAll(arrayListOf<OrderCouponFragment>().apply {
                add(
                    (fm.findFragmentByTag("f0") as? OrderCouponFragment ?: OrderCouponFragment.newInstance(
                        orderNum,
                        lastCouponCode,
                        type,
                        true
                    )).apply {
                        // Only the usable page gets the coupon-change callback, so coupons in the
                        // unusable list can never become the selection.
                        setOnChangeChangeCoupon(onChangePriceText)
                        setOnChangeCount(onChangeAvailableCount)
                    }
                )
                add(
                    (fm.findFragmentByTag("f1") as? OrderCouponFragment ?: OrderCouponFragment.newInstance(
                        orderNum,
                        lastCouponCode,
                        type,
                        false
                    )).apply {
                        setOnChangeCount(onChangeUnavailableCount)
                    }
                )
            })
        }

        /**
         * Reloads only the usable page (index 0), because a newly registered coupon is expected to
         * show up there.
         */
        fun refreshAvailableCoupons() =
            (fragments[0] as OrderCouponFragment).requestOrderCouponList()

        override fun getItemCount() = fragments.size

        /**
         * Returns the same prebuilt instance for a position each time, rather than creating a new
         * fragment.
         */
        override fun createFragment(position: Int) = fragments[position] as Fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderCouponBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        orderNumber = intent.getStringExtra("orderNum") ?: ""
        lastCouponCode = intent.getStringExtra("lastCouponCode") ?: ""
        orderType = intent.getStringExtra("type")
        currencyCode =
            if (orderType?.lowercase(Locale.getDefault()) == "waus") "KRW" else CurrencyHelper.currencyCodeOf(this)
        binding.btnAddCoupon.clicksDelay().subscribe {
            // 쿠폰 등록화면을 띄운다.
            OrderAddCouponActivity.launch(
                this,
                resultLauncher
            )
            FBSendEvent.getInstance()
                .sendEvent("order_coupon_register_click")
        }
        binding.viewPager.apply {
            // With only two pages, a limit of 1 keeps both fragments created, so both tab counts
            // can load before the second tab is opened.
            offscreenPageLimit = 1
            this.adapter = PagerAdapter(
                this@OrderCouponActivity,
                orderNumber,
                lastCouponCode,
                orderType,
                {
                    // 앱바의 total 금액에 할인금액 업데이트
                    selectedCoupon = it
                    // A null coupon (deselected) shows the pattern filled with "0". For example,
                    // with "USD" and a selected coupon, the text is "US$ " followed by
                    // PriceFormatter's output for couponDiscountPrice.
                    currencyFormats[currencyCode]?.let { cf ->
                        binding.priceText.text = it?.run {
                            String.format(
                                Locale.getDefault(),
                                cf,
                                PriceFormatter.format(couponDiscountPrice)
                            ) ?: String.format(Locale.getDefault(), cf, "0")
                        } ?: String.format(Locale.getDefault(), cf, "0")
                    }
                },
                { // 탭 텍스트 업데이트
                    // Overwrites the plain title set by the mediator with the count appended, for
                    // example "<available title> (3)".
                    binding.tabLayout.getTabAt(0)?.text =
                        "${getString(R.string.available_couponlist_title)} ($it)"
                }, { // 탭 텍스트 업데이트
                    binding.tabLayout.getTabAt(1)?.text =
                        "${getString(R.string.unavailable_couponlist_title)} ($it)"
                })
        }
        // Sets the plain tab titles; the count callbacks above replace them once each page reports
        // its size.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text =
                if (position == 0) getString(R.string.available_couponlist_title)
                else getString(R.string.unavailable_couponlist_title)
        }.attach()
        binding.btnSubmit.clicksDelay().subscribe {
            // select coupon
            val returnIntent = Intent().apply {
                // When nothing is selected, Gson writes the JSON literal null, so the caller must
                // handle that string.
                putExtra("selectedCoupon", Gson().toJson(selectedCoupon))
            }
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * The exit event is sent on every pause and the enter event on every resume, so leaving for
     * the registration screen or the background also logs these events.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("order_coupon_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("order_coupon_enter")
    }
}
