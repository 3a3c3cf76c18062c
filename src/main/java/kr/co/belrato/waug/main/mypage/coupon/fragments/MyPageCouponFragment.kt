/*
 * Shows one paged list of coupons, usable or unusable according to the "isUsable" argument, and
 * reports the total count through a callback. requestCouponList starts each load. A reset clears
 * the adapter and starts again at page 0; otherwise the next page is requested. The view model's
 * coupon or error LiveData then ends the load by clearing isLoading and the spinners. The first
 * view creation, pull-to-refresh and a download event trigger resets, while the scroll listener,
 * attached only between onResume and onPause, asks for further pages.
 */
package kr.co.belrato.waug.main.mypage.coupon.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import hj.MyPageCouponBinding
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.CouponDownloadViewModel
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.mypage.coupon.adapters.MyPageCouponAdapter
import kr.co.belrato.waug.order.coupon.fragments.BaseCouponFragment
import kr.co.belrato.waug.viewModels.MyPageCouponItemViewModel
import scroll.EndlessScrollListener
import progress.ProgressBarUtil

/**
 * 마이페이지 쿠폰 탭 Fragment
 * 실제로 사용 가능한 쿠폰과 사용 불가능한 쿠폰을 표시
 */
@AndroidEntryPoint(BaseCouponFragment::class)
class MyPageCouponFragment : Hilt_MyPageCouponFragment() {
	companion object {
		/**
		 * The callback is set on the instance and not stored in the bundle, so a fragment the
		 * system recreates from its arguments has no count callback until setOnChangeCount is
		 * called again.
		 */
		fun newInstance(isUsable: Boolean, onChangeCount: (Int) -> Unit): MyPageCouponFragment {
			return MyPageCouponFragment().apply {
				arguments = bundleOf("isUsable" to isUsable)
				setOnChangeCount(onChangeCount)
			}
		}
	}

	private val activityViewModel by viewModels<CouponDownloadViewModel>()
	private var _binding: MyPageCouponBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
	 */
	private val binding get() = _binding!!
	private var isUsable: Boolean = false
	private var isLoading: Boolean = false
	private var isLoadMore: Boolean = true
	/**
	 * Zero-based page index: a reset sets 0 and each scroll load adds one, so the third scroll
	 * load after a reset asks for page 3.
	 */
	private var page: Int = 0
	private var onChangeCount: ((Int) -> Unit)? = null

	private val viewModel by viewModels<MyPageCouponItemViewModel>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		isUsable = arguments?.getBoolean("isUsable") ?: false
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = MyPageCouponBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	private val onScrollListener = EndlessScrollListener {
		// A scroll while a request is in flight, or after paging has ended, triggers nothing.
		if (isLoadMore && !isLoading) {
			requestCouponList(false)
		}
	}

	override fun onPause() {
		super.onPause()
		binding.recyclerView.removeOnScrollListener(onScrollListener)
	}

	override fun onResume() {
		super.onResume()
		binding.recyclerView.addOnScrollListener(onScrollListener)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val activity = requireActivity()

		binding.emptyView.setText(if (isUsable) StringResources.usableEmptyMessage else StringResources.unusableEmptyMessage)

		activityViewModel.downloadCouponEvent.observe(viewLifecycleOwner) {
			requestCouponList()
		}

		binding.swipeRefresh.setOnRefreshListener {
			requestCouponList()
		}

		binding.recyclerView.adapter = MyPageCouponAdapter(isUsable)

		viewModel.couponListLiveData.observe(viewLifecycleOwner) {
			onChangeCount?.invoke(it.couponCount)
			val adapter = binding.recyclerView.adapter as MyPageCouponAdapter

			adapter.putItems(it.coupons)
			// An empty page ends paging; any non-empty page, however short, still allows another
			// request.
			isLoadMore = it.coupons.isNotEmpty()
			binding.emptyView.isVisible = adapter.isEmptyItems()
			binding.swipeRefresh.isRefreshing = false
			isLoading = false
			hideProgress()
		}

		viewModel.errorLiveData.observe(viewLifecycleOwner) { dto ->
			if (dto.statusCode == 401) {
				ToastUtils.showToast(this, StringResources.loginRequiredMessage)
				AuthManager.logout(activity)
			} else {
				ToastUtils.showToast(this, dto.error.message)
			}
			hideProgress()
			isLoading = false
			// Paging stops after an error; only a reset, such as pull-to-refresh, enables it
			// again.
			isLoadMore = false
			binding.swipeRefresh.isRefreshing = false
		}

		requestCouponList()
	}

	private fun hideProgress() {
		ProgressBarUtil.setVisible(binding.progressBar, false)
	}

	private fun showProgress() {
		ProgressBarUtil.setVisible(binding.progressBar, true)
	}

	private fun requestCouponList(reset: Boolean = true) {
		// Every call, reset included, is dropped while a load is pending, so a refresh during a
		// scroll load does nothing.
		if (isLoading) {
			return
		}
		if (reset) {
			page = 0
			isLoading = false
			isLoadMore = true

			(binding.recyclerView.adapter as MyPageCouponAdapter).clearAdapter()
		} else {
			page += 1
		}
		isLoading = true
		showProgress()
		viewModel.requestCoupons(isUsable, page)
	}

	/**
	 * 쿠폰 개수 변경 콜백 설정
	 */
	fun setOnChangeCount(onChangeCount: (Int) -> Unit) {
		this.onChangeCount = onChangeCount
	}
}
