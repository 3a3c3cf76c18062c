/*
 * Shows booking details as pages of a ViewPager with tabs, driven by the bookingDetailModel list
 * in a view model shared with the activity. initView attaches the pager adapter and tab mediator.
 * bindData then rebuilds one page fragment per entry on each emission, passing only the index. Tab
 * titles are read back from the same list, and the tabs are hidden when there is at most one page.
 */
package kr.co.belrato.waug.ota.weldaLor.booking.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.databinding.RailEuropeBookingPagerBinding as RailEuropeBookingDetailBinding
import kr.co.belrato.core.data.entity.orders.detail.PassBookingDetailEntity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.ota.weldaLor.booking.adapter.BookingDetailPagerAdapter
import kr.co.belrato.waug.ota.weldaLor.booking.viewModels.WeldaLorBookingDetailViewModel

@AndroidEntryPoint(BaseFragment::class)
class WeldaLorBookingDetailFragment(
) : Hilt_WeldaLorBookingDetailFragment() {

    private var _binding: RailEuropeBookingDetailBinding? = null
    /**
     * Reading this outside the span from onCreateView to onDestroyView throws, because _binding is
     * null there.
     */
    private val binding get() = _binding!!

    private val activityViewModel: WeldaLorBookingDetailViewModel by activityViewModels()
    private lateinit var pagerAdapter: BookingDetailPagerAdapter

    private fun bindData() {
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so it
        // never reaches binding after that.
        activityViewModel.bookingDetailModel.observe(viewLifecycleOwner) { details ->
            val viewPagerItems = arrayListOf<Fragment>()
            details.indices.forEach { index ->
                val fragment = WeldaLorBookingDetailPageFragment().apply {
                    arguments = bundleOf(
                        "args_index" to index
                    )
                }
                viewPagerItems.add(fragment)
            }
            binding.tabLayout.visibility = if (viewPagerItems.size <= 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            pagerAdapter.setPages(viewPagerItems)
        }
    }

    private fun initView() {
        pagerAdapter = BookingDetailPagerAdapter(this@WeldaLorBookingDetailFragment)
        with(binding.viewPager) {
            adapter = pagerAdapter
        }

        // Each tab shows the label of the entry at its position when that entry's detail info is a
        // PassBookingDetailEntity, and an empty title otherwise; getOrNull also gives an empty
        // title when the list is null or shorter than the position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when(val info = activityViewModel.bookingDetailModel.value?.getOrNull(position)?.bookingDetailInfo) {
                is PassBookingDetailEntity -> {
                    info.label ?: ""
                }
                else -> {
                    ""
                }
            }
        }.attach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RailEuropeBookingDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because the observer in bindData calls setPages on the lateinit
        // pagerAdapter.
        initView()
        bindData()
    }
}
