/*
 * Shows a paged list of member coupons for one order, lets the user pick one, and reports the pick
 * and the total coupon count to a host through callbacks. onCreate reads the arguments set by
 * newInstance. onViewCreated wires the adapter and view-model observers, then loads page 0, and
 * the scroll listener, attached only while resumed, asks for later pages. Picking a coupon
 * requests its discount amount, which is written into the selected DTO before the coupon callback
 * fires. isLoading and isLoadMore are shared by the scroll listener, the request method and the
 * observers so that only one list request runs at a time.
 */
package kr.co.belrato.waug.order.coupon.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.OrderCouponBinding
import java.util.Locale
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.waug.order.coupon.OrderCouponListAdapter
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.viewModels.OrderCouponViewModel
import scroll.EndlessScrollListener
import loading.LoadingHelper

@AndroidEntryPoint(BaseCouponFragment::class)
class OrderCouponFragment: Hilt_OrderCouponFragment() {

    companion object {
        fun newInstance(orderNum: String, lastCouponCode: String, type: String?, isAvailable: Boolean): OrderCouponFragment {
            return OrderCouponFragment().apply {
                arguments = bundleOf(
                    "orderNum" to orderNum,
                    "lastCouponCode" to lastCouponCode,
                    "type" to type,
                    "isAvailable" to isAvailable
                )
            }
        }
    }
    private var _binding: OrderCouponBinding? = null
    private val viewModel: OrderCouponViewModel by viewModels()

    private var page = 0
    private var orderNum = ""
    private var type : String? = null
    private var currency = "KRW"
    private var isAvailable = true
    /**
     * Code of the coupon to preselect; it is cleared once the first non-empty page reaches the
     * adapter, so later pages do not reapply it.
     */
    internal var lastCouponCode = ""

    internal var selectedCoupon : MemberCouponDTO? = null
    private var onChangeCount : ((Int) -> Unit)? = null
    private var onChangeCoupon : ((MemberCouponDTO?) -> Unit)? = null
    internal var isLoadMore = true
    internal var isLoading = false
    /**
     * Does nothing while a request is running or after a page came back empty or failed.
     */
    private val onScrollListener = EndlessScrollListener {
        if (!isLoadMore || isLoading) {
            return@EndlessScrollListener
        }

        requestOrderCouponList(refresh = false)
    }

    private val binding get() = _binding!!
    /**
     * A coupon with an empty code is kept as selected, but no amount is requested and no callback
     * fires.
     */
    private fun requestToAdaptCoupon(coupon: MemberCouponDTO) {
        if (coupon.coupon.code.isNotEmpty()) {
            LoadingHelper.showLoading(this)
            viewModel.requestOrderCouponAmount(orderNum, coupon.coupon.code)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderNum = arguments?.getString("orderNum") ?: ""
        lastCouponCode = arguments?.getString("lastCouponCode") ?: ""
        type = arguments?.getString("type")
        currency = when(type?.lowercase(Locale.getDefault())) {
            "waus" -> "KRW"
            else -> CurrencyHelper.getCurrency(requireActivity())
        }
        // Bundle.getBoolean returns false for a missing key, so the true fallback only applies
        // when arguments itself is null.
        isAvailable = arguments?.getBoolean("isAvailable") ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OrderCouponBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so the listener is attached exactly once per resumed period.
        binding.recyclerView.removeOnScrollListener(onScrollListener)
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pull-to-refresh drops the selection and tells the host null before reloading from page
        // 0.
        binding.swipeRefreshLayout.setOnRefreshListener {
            selectedCoupon = null
            onChangeCoupon?.invoke(null)
            requestOrderCouponList()
        }

        binding.recyclerView.adapter = OrderCouponListAdapter {
            selectedCoupon = it
            // A null pick notifies the host at once, while a real pick notifies it later from the
            // amount observer.
            if (it == null) onChangeCoupon?.invoke(null)
            it?.let { coupon ->
                requestToAdaptCoupon(coupon)
            }
        }

        viewModel.couponListLiveData.observe(viewLifecycleOwner) { couponList ->
            couponList?.let {
                onChangeCount?.invoke(it.couponCount)

                val list = it.coupons
                // The last coupon matching lastCouponCode wins, and if none matches, the earlier
                // selection stays.
                list.forEach { dto ->
                    if (dto.coupon.code == lastCouponCode) {
                        selectedCoupon = dto
                    }
                }

                // Fires for every loaded page, even when the selection did not change.
                onChangeCoupon?.invoke(selectedCoupon)

                val adapter = binding.recyclerView.adapter as OrderCouponListAdapter
                if (list.isNotEmpty()) {
                    adapter.putItems(lastCouponCode, list)
                    lastCouponCode = ""
                }

                // An empty page ends paging; for example, if page 3 returns zero coupons,
                // isLoadMore becomes false and further scrolling is ignored.
                isLoadMore = list.isNotEmpty()
            }

            // Runs even when the list value is null, so the empty view follows the adapter's
            // current item count.
            binding.emptyView.visibility = if ((binding.recyclerView.adapter as OrderCouponListAdapter).itemCount == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.swipeRefreshLayout.isRefreshing = false
            isLoading = false
            LoadingHelper.hideLoading()
        }

        // Writes the amounts into the selected DTO in place; if the selection was cleared first,
        // the host receives null.
        viewModel.amountLiveData.observe(viewLifecycleOwner) { amount ->
            selectedCoupon?.couponDiscountPrice = amount.display
            selectedCoupon?.paymentCouponDiscountPrice = amount.payment
            onChangeCoupon?.invoke(selectedCoupon)
            LoadingHelper.hideLoading()
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = false
            isLoading = false
            // After an error, paging stays off until a refresh sets isLoadMore back to true.
            isLoadMore = false
            LoadingHelper.hideLoading()
        }

        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            isLoading = false
            LoadingHelper.hideLoading()
        }

        requestOrderCouponList()
    }

    fun requestOrderCouponList(refresh: Boolean = true) {
        if (isLoading) return

        if (refresh) {
            page = 0
            isLoading = false
            isLoadMore = true
            (binding.recyclerView.adapter as OrderCouponListAdapter).clearAdapter()
        } else {
            // The page number advances before the request, so after page 0, scrolling asks for
            // page 1.
            page += 1
        }
        isLoading = true
        LoadingHelper.showLoading(this)
        viewModel.requestOrderCouponList(orderNum, isAvailable, page)
    }

    /**
     * The host must set this before onViewCreated loads data, because results that arrive while
     * the callback is null are not reported.
     */
    fun setOnChangeChangeCoupon(onChangeCoupon: (MemberCouponDTO?) -> Unit) {
        this.onChangeCoupon = onChangeCoupon
    }

    fun setOnChangeCount(onChangeCount: (Int) -> Unit) {
        this.onChangeCount = onChangeCount
    }

}
