/*
 * Shows a voucher list as four tabbed pages in a ViewPager2, together with a sign-in panel.
 * Whether the tabs and pager or the sign-in panel are visible is set from AuthManager.isLoggedIn,
 * first when the view is created and again on each refresh. A sign-in result other than
 * RESULT_CANCELED and each emission of the activity view model's jallaVoTrigger lead to
 * VoucherListAdapter.refreshItems. That method calls refresh on the child pages. Analytics events
 * are sent when the screen resumes and pauses, and when the sign-in button is clicked.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import types.BookingType
import databinding.FragmentVoucherListBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.voucher.fragments.vouchers.ActivityVouchersFragment
import kr.co.belrato.waug.main.voucher.fragments.vouchers.OTAVouchersFragment
import kr.co.belrato.waug.viewModels.MainActivityViewModel

@AndroidEntryPoint(BaseFragment::class)
class VoucherListFragment: Hilt_VoucherListFragment() {

    private var _binding: FragmentVoucherListBinding? = null
    /**
     * Non-null accessor over _binding, so it throws if used before onCreateView assigns the
     * binding.
     */
    private val binding get() = _binding!!

    private val activityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * A true isLoggedIn hides the tabs and shows the sign-in layout, and false does the reverse.
     * The pager uses INVISIBLE rather than GONE, so it stays laid out.
     */
    private fun checkLoginToken() {
        val isLoggedIn = AuthManager.isLoggedIn(requireActivity())

        if (isLoggedIn) {
            binding.tabLayout.visibility = View.GONE
            binding.signInLayout.visibility = View.VISIBLE
            binding.viewPager.visibility = View.INVISIBLE
        } else {
            binding.tabLayout.visibility = View.VISIBLE
            binding.signInLayout.visibility = View.GONE
            binding.viewPager.visibility = View.VISIBLE
        }
    }

    /**
     * 바우처 목록 어댑터
     */
    class VoucherListAdapter(private val parent: Fragment) : FragmentStateAdapter(parent) {

        /**
         * Order must match the tab titles in onViewCreated: 0 activity, 1 Waus, 2 Renbevan, 3
         * RentalCar. Instances are built once per adapter, and refreshItems calls refresh on the
         * pages currently added to the parent's child fragment manager.
         */
        private val fragments = arrayListOf<BaseFragment>(
            ActivityVouchersFragment.newInstance(),
            OTAVouchersFragment.newInstance(BookingType.Waus),
            OTAVouchersFragment.newInstance(BookingType.Renbevan),
            OTAVouchersFragment.newInstance(BookingType.RentalCar)
        )

        /**
         * Hands back the prebuilt instance, so position must be in 0..3 or the list lookup throws.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        /**
         * Runs only when isLoggedIn returns false. It walks the parent's childFragmentManager
         * instead of the list, so pages the pager has not yet added are skipped. The local parent
         * holds the Context and shadows the property, hence this.parent.
         */
        fun refreshItems() {
            val parent = parent.requireContext()

            if (!AuthManager.isLoggedIn(parent)) {
                this.parent.childFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach { fragment ->
                    fragment.refresh()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVoucherListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        // The exit event is sent before super.onPause, while the enter event is sent after
        // super.onResume.
        FBSendEvent.getInstance().sendEvent("main_voucher_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        FBSendEvent.getInstance().sendEvent("main_voucher_enter")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result code other than RESULT_CANCELED, such as RESULT_OK, triggers a refresh.
        if (result.resultCode != Activity.RESULT_CANCELED) {
            refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.apply {
            adapter = VoucherListAdapter(this@VoucherListFragment)
            // A limit of 4 with four pages lets the pager keep all pages, so refreshItems can
            // reach each of them.
            offscreenPageLimit = 4
        }
        // Titles are chosen by position in the same order as the adapter's list, and position 0 or
        // any other value falls to the activity title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(
                when (position) {
                    1 -> StringResources.wausTabTitle
                    2 -> StringResources.renbevanTabTitle
                    3 -> StringResources.rentalCarTabTitle
                    else -> StringResources.activityTabTitle
                }
            )
        }.attach()

        binding.signInButton.setOnClickListener {
            startSignIn()

            FBSendEvent.getInstance().sendEvent("main_voucher_sign_in_click")
        }

        checkLoginToken()

        // The observer is bound to the view lifecycle, and the cast relies on the adapter set
        // above.
        activityViewModel.jallaVoTrigger.observe(viewLifecycleOwner) { trigger ->
            (binding.viewPager.adapter as VoucherListAdapter).refreshItems()
        }
    }

    /**
     * Shared by onSuccessToSignIn. It resets visibility first, then asks the adapter to refresh
     * the pages.
     */
    override fun refresh() {
        checkLoginToken()

        (binding.viewPager.adapter as VoucherListAdapter).refreshItems()
    }
}
