/*
 * Shows the coupon box as two swipeable tabs, available coupons first and used coupons second,
 * each backed by a MyPageCouponFragment. onCreate sets up the toolbar and hands setupViewPager to
 * checkSignIn. onSuccessToSignIn either closes the screen on cancel or builds the pager. Each
 * fragment reports its count through a callback that rewrites its tab title, so 3 available
 * coupons gives the first tab the available label followed by (3).
 */
package kr.co.belrato.waug.main.mypage.coupon

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.databinding.ActivityCouponBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.mypage.coupon.fragments.MyPageCouponFragment

/**
 * 쿠폰함 Screen
 */
class CouponActivity : BaseActivity() {

    companion object {
        /**
         * Uses the fragment's host activity as the intent's context.
         */
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.activity, CouponActivity::class.java))
        }
    }

    private lateinit var binding: ActivityCouponBinding

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCouponBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The pager is built only from this callback or from onSuccessToSignIn, so the tabs stay
        // empty until one of them runs.
        checkSignIn({
            setupViewPager()
        })
    }

    private fun setupViewPager() {
        // viewpager
        binding.viewPager.run {
            adapter = CouponPagerAdapter(this@CouponActivity, {
                binding.tabLayout.getTabAt(0)?.text = "${getString(R.string.mypage_coupon_available_coupon)} ($it)"
            }, {
                binding.tabLayout.getTabAt(1)?.text = "${getString(R.string.mypage_coupon_used_coupon)} ($it)"
            })
            // With only two pages, a limit of one keeps the used-coupon page created next to the
            // first one, so its count callback can retitle the second tab without a swipe.
            offscreenPageLimit = 1
        }

        // Tabs exist only after this mediator attaches, which is why the count callbacks use safe
        // calls. Titles start at (0) until a fragment reports its count.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = "${if (position == 0) getString(R.string.mypage_coupon_available_coupon) else getString(R.string.mypage_coupon_used_coupon)} (0)"
        }.attach()
    }

    override fun onPause() {
        // This runs on every pause, so another activity covering this screen also logs an exit,
        // and returning logs a new enter.
        FBSendEvent.getInstance().sendEvent("coupon_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("coupon_enter")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_CANCELED) finish() else setupViewPager()
    }

    private class CouponPagerAdapter(activity: AppCompatActivity, onChangeAvailableCount: (count: Int) -> Unit, onChangeUnavailableCount: (count: Int) -> Unit) : FragmentStateAdapter(activity) {

        /**
         * Both fragments are built once with the adapter, and createFragment returns those same
         * instances: position 0 is available and 1 is used.
         */
        private val fragments = ArrayList<BaseFragment>().apply {
            addAll(listOf(
                MyPageCouponFragment.newInstance(true, onChangeAvailableCount),
                MyPageCouponFragment.newInstance(false, onChangeUnavailableCount)
            ))
        }

        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
