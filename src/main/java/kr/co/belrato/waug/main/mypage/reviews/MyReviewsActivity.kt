/*
 * Shows two review tabs in a ViewPager2: writable reviews at index 0 and the member's own reviews
 * at index 1. Each tab label carries a count from MyReviewsViewModel. onCreate reads the starting
 * tab from the launching intent and registers the count observers. The pager and tab mediator are
 * built only through the checkSignIn callback or onSuccessToSignIn. Firebase events are sent on
 * page selection, on resume and on pause.
 */
package kr.co.belrato.waug.main.mypage.reviews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import databinding.MyReviewsBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.mypage.reviews.fragment.MyReviewsFragment
import kr.co.belrato.waug.main.mypage.reviews.fragment.WritableReviewListFragment
import kr.co.belrato.waug.viewModels.MyReviewsViewModel

@AndroidEntryPoint(BaseActivity::class)
class MyReviewsActivity: Hilt_MyReviewsActivity() {
    private lateinit var binding: MyReviewsBinding
    private val viewModel: MyReviewsViewModel by viewModels()
    /**
     * Set from the intent in onCreate, before setViewPager reads it as the starting page.
     */
    private var tabIndex = 0

    // Deep links carry the tab in the query, other launches in a long extra
    private fun getInitialTabIndex(): Int {
        // Deep links carry the value as a query string; an empty or non-numeric value
        // falls back to 0.
        return if (Intent.ACTION_VIEW == intent.action) {
            intent?.data?.getQueryParameter(KEY_TAB_INDEX)?.toIntOrNull() ?: 0
        } else {
            (intent.getLongExtra(KEY_TAB_INDEX, 0)).toInt()
        }
    }

    private fun setViewPager() {
        with(binding.viewPager) {
            adapter = ReviewPagerAdapter(this@MyReviewsActivity)
            // With two pages, a limit of 1 keeps the unselected page's fragment alive as well.
            offscreenPageLimit = 1
            // Assigned after the adapter so the index refers to its pages; e.g. a deep link with
            // type=1 opens my reviews.
            currentItem = tabIndex

            registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                // Fires on each page selection, and any position other than the writable index
                // sends the my-review event.
                override fun onPageSelected(position: Int) {
                    // Firebase
                    FBSendEvent.getInstance().sendEvent(if (position == INDEX_WRITEABLE_REVIEW) "review_writable_click" else "review_my_review_click")
                }
            })
        }
        // Labels start at (0) and are rewritten by updateTabText when the counts arrive.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(if (position == INDEX_WRITEABLE_REVIEW) "${getString(R.string.writable_reviews)} (0)" else "${getString(R.string.my_reviews)} (0)")
        }.attach()
    }

    /**
     * Changes nothing when the tab is absent, as before the mediator attaches or for an index
     * other than INDEX_WRITEABLE_REVIEW or INDEX_MY_REVIEW.
     */
    private fun updateTabText(index: Int, count: Int) {
        binding.tabLayout.getTabAt(index)?.let {
            when (index) {
                // E.g. a count of 4 shows the writable_reviews string followed by " (4)".
                INDEX_WRITEABLE_REVIEW -> it.setText("${getString(R.string.writable_reviews)} ($count)")
                INDEX_MY_REVIEW -> it.setText("${getString(R.string.my_reviews)} ($count)")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MyReviewsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Must run before setViewPager, which uses tabIndex as the starting page.
        tabIndex = getInitialTabIndex()

        // Counts from the view model rewrite the matching tab label each time they change.
        viewModel.commentableCount.observe(this, Observer { totalSize ->
            updateTabText(INDEX_WRITEABLE_REVIEW, totalSize)
        })
        viewModel.myReviewsCount.observe(this, Observer { totalSize ->
            updateTabText(INDEX_MY_REVIEW, totalSize)
        })

        // The pager is built here through the callback given to checkSignIn, or from
        // onSuccessToSignIn.
        checkSignIn({
            setViewPager()
        })
    }

    override fun onPause() {
        // Sent before super.onPause, pairing with the enter event sent after super.onResume.
        FBSendEvent.getInstance().sendEvent("review_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("review_enter")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // A cancelled sign-in closes the screen, and any other result code builds the pager.
        if(result.resultCode == Activity.RESULT_CANCELED) {
            finish()
        } else {
            setViewPager()
        }
    }

    /**
     * Builds both fragments up front and hands back those same instances from createFragment.
     */
    private inner class ReviewPagerAdapter(activity: AppCompatActivity): FragmentStateAdapter(activity) {
        private val fragments = ArrayList<Fragment>()

        init {
            fragments.run {
                // List order must match INDEX_WRITEABLE_REVIEW and INDEX_MY_REVIEW, because
                // positions index straight into it.
                add(WritableReviewListFragment())
                add(MyReviewsFragment())
            }
            notifyDataSetChanged()
        }

        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int) = fragments[position]
    }

    companion object {
        /**
         * Used both as the deep-link query parameter name and as the long extra key.
         */
        const val KEY_TAB_INDEX = "type"
        const val INDEX_WRITEABLE_REVIEW = 0
        const val INDEX_MY_REVIEW = 1

        fun start(context: Context) {
            // No tab extra is set, so getLongExtra falls back to 0 and the writable tab opens.
            Intent(context, MyReviewsActivity::class.java).run {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }
}
