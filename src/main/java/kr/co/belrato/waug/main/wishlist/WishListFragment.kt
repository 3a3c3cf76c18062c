/*
 * Shows two wish-list pages in a ViewPager2 behind a sign-in gate. A custom tab row and the pager
 * stay in step through selectTab, which both button clicks and page swipes go through. Sign-in
 * state is checked when the view is created and on every refresh, and refresh also reloads the
 * pages. The view binding exists only between onCreateView and onDestroyView, so any method that
 * uses getBinding must run inside that window.
 */
package kr.co.belrato.waug.main.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWishListBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent

@AndroidEntryPoint(BaseWishListFragment::class)
class WishListFragment : Hilt_WishListFragment() {
    enum class Tab {
        Activity,
        Accommodation
    }

    private var binding: FragmentWishListBinding? = null
    /**
     * Starts as Activity before any view exists, so the first selectTab(Activity) returns early
     * and leaves the layout's initial tab styling as it is.
     */
    private var selectedTab : Tab = Tab.Activity

    // Without a login token only the sign-in prompt is shown
    private fun checkLoginToken() = getBinding().run {
        when (AuthManager.isSignedOut(requireActivity())) {
            true -> {
                // The pager is made INVISIBLE rather than GONE, so it keeps its place in the
                // layout while hidden.
                selectTabGroup.visibility = View.GONE
                signInLayout.visibility = View.VISIBLE
                pagerContainer.visibility = View.INVISIBLE
            }

            else -> {
                selectTabGroup.visibility = View.VISIBLE
                signInLayout.visibility = View.GONE
                pagerContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, for example from a late
     * refresh.
     */
    private fun getBinding() : FragmentWishListBinding = binding!!

    private fun selectTab(tab : Tab, onSelected: (() -> Unit)? = null) {
        // This early return also stops the loop between the buttons and the pager. A click sets
        // the tab and then calls setCurrentItem, which fires onPageSelected with the same tab, and
        // that call ends here. It also means onSelected does not run when the tab is already
        // selected.
        if (selectedTab == tab) return

        selectedTab = tab
        getBinding().run {
            when (selectedTab == Tab.Activity) {
                true -> activityImage.setImageResource(R.drawable.ic_activity_selected)
                else -> activityImage.setImageResource(R.drawable.ic_activity_unselected)
            }
            activityText.setTextColor(ContextCompat.getColor(requireActivity(), if (selectedTab == Tab.Activity) R.color.tab_selected else R.color.tab_unselected))

            when (selectedTab == Tab.Accommodation) {
                true -> accommodationImage.setImageResource(R.drawable.ic_accommodation_selected)
                else -> accommodationImage.setImageResource(R.drawable.ic_accommodation_unselected)
            }
            accommodationText.setTextColor(ContextCompat.getColor(requireActivity(), if (selectedTab == Tab.Accommodation) R.color.tab_selected else R.color.tab_unselected))

            when (selectedTab) {
                Tab.Activity -> {
                    activityEmptyLayout.visibility = View.VISIBLE
                    accommodationEmptyLayout.visibility = View.GONE
                }
                Tab.Accommodation -> {
                    activityEmptyLayout.visibility = View.GONE
                    accommodationEmptyLayout.visibility = View.VISIBLE
                }
            }
            // Runs only after the styling is updated, and is used to move the pager to match the
            // tab.
            onSelected?.invoke()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentWishListBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the fragment does not hold the destroyed view tree.
        binding = null
    }

    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("main_wishlist_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("main_wishlist_enter")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        when (result.resultCode) {
            // Result code 0 is Activity.RESULT_CANCELED, so a cancelled sign-in changes nothing.
            // Any other code re-checks the sign-in state and reloads the pages.
            0 -> {}
            else -> refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().run {
            selectActivityButton.setOnClickListener { selectTab(Tab.Activity) { pagerContainer.setCurrentItem(0) } }
            selectAccommodationButton.setOnClickListener { selectTab(Tab.Accommodation){ pagerContainer.setCurrentItem(1) } }
            pagerContainer.run {
                adapter = WishListAdapter(this@WishListFragment)
                // With only two pages, this keeps both alive, so refreshItems can reach either
                // one.
                offscreenPageLimit = 2
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Position 0 is Activity and any other position is Accommodation. No
                        // callback is passed here, so a swipe does not call setCurrentItem again.
                        selectTab(when(position == 0) {
                            true -> Tab.Activity
                            else -> Tab.Accommodation
                        })
                    }
                })
            }

            signInButton.setOnClickListener {
                startSignIn()
                FBSendEvent.getInstance().sendEvent("main_wishlist_sign_in_click")
            }
            checkLoginToken()
        }
    }

    override fun refresh() {
        checkLoginToken()
        // Pages are reloaded only when signed in. When signed out, checkLoginToken has already
        // hidden the pager.
        if (AuthManager.isSignedOut(requireActivity()).not()) {
            (getBinding().pagerContainer.adapter as? WishListAdapter)?.run {
                refreshItems()
            }
        }
    }

    private class WishListAdapter(fragment : Fragment) : FragmentStateAdapter(fragment) {
        private val host : Fragment = fragment
        /**
         * Both pages are built once with the adapter; refreshItems refreshes the pages the
         * fragment manager holds, which may be restored instances.
         */
        private val fragments : ArrayList<BaseFragment> = arrayListOf(
            WishListWaugFragment.newInstance(),
            WishListWausFragment.newInstance()
        )
        /**
         * Hands out the instances built with the adapter, so page 0 is always the first one listed
         * and page 1 the second.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
        override fun getItemCount(): Int = fragments.size

        /**
         * Looks up pages by the tag FragmentStateAdapter gives them, "f" plus the item id. With
         * the default ids equal to the position, that is "f0" and "f1". A page not yet added is
         * skipped by the safe cast.
         */
        fun refreshItems() = (0 until itemCount).forEach {
            (host.childFragmentManager.findFragmentByTag("f${getItemId(it)}") as? BaseFragment)?.refresh()
        }
    }

}
