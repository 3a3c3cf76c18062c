/*
 * Screen listing a member's orders in three swipeable tabs built from ActivityOrdersFragment
 * instances created with "upcoming", "completed" and "canceled". onCreate sets up the toolbar,
 * then builds the pager and tabs only once sign-in succeeds. That happens either through the
 * callback passed to checkSignIn or through onSuccessToSignIn after a sign-in result. A cancelled
 * sign-in closes the screen instead.
 */
package kr.co.belrato.waug.main.mypage.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityOrderBinding
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.main.mypage.order.fragments.ActivityOrderStatusFragment
import kr.co.belrato.waug.main.mypage.order.fragments.ActivityOrdersFragment

class ActivityOrderActivity : BaseActivity() {

    private lateinit var binding: ActivityOrderBinding
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, ActivityOrderActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Private extension that runs initView, called from the sign-in callback in onCreate.
         */
        private fun ActivityOrderActivity.onSignedIn() {
            initView()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The view pager stays without an adapter until this callback or onSuccessToSignIn calls
        // initView.
        checkSignIn({
            onSignedIn()
        })
    }

    private fun initView() {

        val adapter = OrderPagerAdapter(this)
        binding.viewPager.apply {
            this.adapter = adapter
            // A limit equal to the page count keeps all three pages alive, so swiping back does
            // not rebuild them.
            offscreenPageLimit = adapter.itemCount
        }

        // TabLayoutMediator creates one tab per adapter item and names it through bindTabTitle.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(adapter, tab, position)
        }.attach()
    }

    private fun bindTabTitle(pagerAdapter: OrderPagerAdapter, tab: TabLayout.Tab, position: Int) {
        // getOrNull leaves a tab untitled when the title array has fewer entries than pages,
        // instead of throwing.
        pagerAdapter.tabTitles.getOrNull(position)?.let {
            tab.text = it
        }
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED builds the pager, while a cancelled sign-in
        // finishes the activity.
        if(result.resultCode != RESULT_CANCELED) {
            initView()
        } else {
            finish()
        }
    }

    inner class OrderPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        /**
         * The three fragments are created once with the adapter, and createFragment returns these
         * same instances by position.
         */
        private val fragments: List<ActivityOrderStatusFragment> = listOf(
            ActivityOrdersFragment.newInstance("upcoming"),
            ActivityOrdersFragment.newInstance("completed"),
            ActivityOrdersFragment.newInstance("canceled")
        )

        /**
         * Titles come from the enclosing activity's resources, and title i labels fragments[i], so
         * both must keep the same order.
         */
        val tabTitles = resources.getStringArray(AppArrayRes.orderTabTitles)

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
}
