/*
 * Hosts a two-page FAQ screen: a view pager whose first page is a FaqFragment and second an
 * AskFragment, with tabs mirroring the pages. onCreate inflates the binding and installs the
 * toolbar, then initView builds the adapter from the launching intent's extras and picks the
 * starting page from FRAGMENT_TYPE. The companion's helpers build that intent, and only show also
 * supplies KEYWORD and FAQ_TYPE_IDX. Back presses on the FAQ page first clear the view model's
 * showResult flag before the activity finishes.
 */
package kr.co.belrato.waug.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityFaqBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.faq.fragments.AskFragment
import kr.co.belrato.waug.faq.fragments.FaqFragment
import kr.co.belrato.waug.faq.viewmodel.FAQViewModel

@AndroidEntryPoint(AppCompatActivity::class)
class FaqActivity : Hilt_FaqActivity() {
    private lateinit var binding: ActivityFaqBinding
    private val viewModel: FAQViewModel by viewModels()

        /**
         * Declared inner so the fragment list can read the activity's intent; both fragments are
         * created once per adapter, and createFragment hands back those same instances.
         */
        private inner class FaqPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
            // Missing extras fall back to an empty keyword and index 0, e.g. launch(context,
            // SHOW_ASK_FRAGMENT) yields FaqFragment.newInstance("", 0L).
            private val fragments = listOf(
                FaqFragment.newInstance(intent.getStringExtra(KEYWORD) ?: "", intent.getLongExtra(FAQ_TYPE_IDX, 0L)),
                AskFragment()
            )

            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        private fun initView() {
            binding.viewPager.adapter = FaqPagerAdapter(this)

            // 탭과 페이저 연결
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = when(position) {
                    // Titles must follow the adapter's order: position 0 is the FAQ list and 1 the
                    // inquiry page.
                    0 -> getString(R.string.tab_faq)
                    1 -> getString(R.string.tab_ask)
                    else -> ""
                }
            }.attach()

            // Only the two matched values move the pager; a missing extra or any other value,
            // SHOW_FAQ_TYPE_FRAGMENT included, leaves the current page as is. Passing false jumps
            // without the scroll animation.
            intent.getStringExtra(FRAGMENT_TYPE)?.also {
                when(it) {
                    SHOW_FAQ_FRAGMENT -> {
                        binding.viewPager.setCurrentItem(0, false)
                    }
                    SHOW_ASK_FRAGMENT -> {
                        binding.viewPager.setCurrentItem(1, false)
                    }
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Assigned before initView and the back callback, which both read it; touching the
            // lateinit earlier would throw.
            binding = ActivityFaqBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setSupportActionBar(binding.toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }

            initView()

            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // On the FAQ page with showResult true, back sets it to false and keeps the
                    // activity open; in every other case, the ask page included, it finishes.
                    if (binding.viewPager.currentItem == 0 && viewModel.showResult.value == true) {
                        viewModel.showResult.value = false
                    } else {
                        finish()
                    }
                }
            })
        }

        /**
         * FAQ와 AskFragment를 쉽게 호출하기 위한 객체
         */
        companion object {
            const val FRAGMENT_TYPE = "FRAGMENT_TYPE"
            const val SHOW_FAQ_FRAGMENT = "SHOW_FAQ_FRAGMENT"
            const val SHOW_FAQ_TYPE_FRAGMENT = "SHOW_FAQ_TYPE_FRAGMENT"
            const val SHOW_ASK_FRAGMENT = "SHOW_ASK_FRAGMENT"
            const val KEYWORD = "KEYWORD"
            const val FAQ_TYPE_IDX = "FAQ_TYPE_IDX"

            /** Opens the FAQ page on the questions of [faqTypeIdx], the one titled [keyword] open. */
            fun show(context: Context, fragmentType: String, keyword: String, faqTypeIdx: Long) {
                // All three extras are set, and unlike launch no task flag is added.
                context.startActivity(Intent(context, FaqActivity::class.java).apply {
                    putExtra(FRAGMENT_TYPE, fragmentType)
                    putExtra(KEYWORD, keyword)
                    putExtra(FAQ_TYPE_IDX, faqTypeIdx)
                })
            }

            fun launch(context: Context, fragmentType: String) {
                val intent = Intent(context, FaqActivity::class.java).apply {
                    putExtra(FRAGMENT_TYPE, fragmentType)
                    // Replaces any existing flags with FLAG_ACTIVITY_NEW_TASK, which lets a
                    // context that is not an activity start it.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                context.startActivity(intent)
            }

            fun start(context: Context, fragmentType: String) = launch(context, fragmentType)

            /**
             * Builds the intent from the fragment's host activity and starts it through the
             * fragment; KEYWORD and FAQ_TYPE_IDX stay unset, so the adapter's defaults apply.
             */
            fun launchFromFragment(fragment: Fragment, fragmentType: String) {
                val intent = Intent(fragment.activity, FaqActivity::class.java).apply {
                    putExtra(FRAGMENT_TYPE, fragmentType)
                }

                fragment.startActivity(intent)
            }
        }
    }
