/*
 * Builds a tabbed search screen whose tabs come from the remote config list searchTabs, in that
 * list's order. Each known tab type becomes one fragment, and unknown types are skipped. An
 * optional area, passed as JSON in the intent, is shown in tvSearchArea and handed to the activity
 * tab. onCreate must set searchAreaInfo before it creates PagerAdapter, because the adapter's init
 * reads it. Every page is kept alive and swiping is off, so pages change only through the tab
 * layout.
 */
package kr.co.belrato.waug.search.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import databinding.ActivitySearchV2Binding

import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.main.search.SearchBaseActivity
import kr.co.belrato.waug.search.v2.fragments.SearchV2ActivitiesFragment
import kr.co.belrato.waug.search.v2.fragments.SearchV2AllStayFragment
import kr.co.belrato.waug.search.v2.fragments.SearchV2RenbevanFragment
import kr.co.belrato.waug.search.v2.fragments.SearchV2RentalCarFragment
import kr.co.belrato.waug.search.v2.fragments.SearchV2WausFragment

import model.SearchAreaInfo

@AndroidEntryPoint(SearchBaseActivity::class)
class SearchV2Activity: Hilt_SearchV2Activity() {
    companion object {
        /**
         * The area is serialized with Gson under "searchAreaActivityInfo". When it is null no
         * extra is put, so onCreate leaves searchAreaInfo null and the area text untouched.
         */
        fun startActivity(context: Context, searchAreaInfo: SearchAreaInfo? = null) {
            val intent = Intent(context, SearchV2Activity::class.java).apply {
                searchAreaInfo?.let {
                    putExtra("searchAreaActivityInfo", Gson().toJson(searchAreaInfo))
                }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK // 새로운 태스크에서 액티비티 실행
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivitySearchV2Binding
    private var searchAreaInfo: SearchAreaInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

         // This key must match the one written in startActivity.
         if (intent.hasExtra("searchAreaActivityInfo")) {
            val info = Gson().fromJson(intent.getStringExtra("searchAreaActivityInfo"), SearchAreaInfo::class.java)
            // fromJson can yield null, so the label is set only when an object was parsed.
            info?.run {
                binding.tvSearchArea.text = info.name
            }
            searchAreaInfo = info
        }

        // This must come after searchAreaInfo is assigned: the inner adapter reads it in init when
        // building the activity tab, and would otherwise pass null.
        binding.viewPager.adapter = PagerAdapter(this)
        binding.viewPager.run {
            // The limit equals the page count, so with 5 tabs all 5 fragments stay created and
            // keep their state when the user switches tabs.
            offscreenPageLimit = adapter?.itemCount ?: 0
            isUserInputEnabled = false
        }

        // Tab titles are read by position from the names the adapter kept for the pages it built.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = (binding.viewPager.adapter as PagerAdapter).tabNames[position]
        }.attach()
    }

    private inner class PagerAdapter(activity: FragmentActivity): FragmentStateAdapter(activity) {

        /**
         * Fragments are built once in init, and createFragment hands back these same instances by
         * index.
         */
        private val fragments = ArrayList<Fragment>()
        /**
         * This list is parallel to fragments, so index i names page i.
         */
        val tabNames = ArrayList<CharSequence?>()

        init {
            FBRemoteConfig.instance.run {
                for (model in searchTabs) {
                    when (model.type) {
                        "rental_car" -> {
                            fragments.add(SearchV2RentalCarFragment.newInstance())
                        }
                        "activity" -> {
                            fragments.add(SearchV2ActivitiesFragment.newInstance(searchAreaInfo))
                        }
                        "renbevan" -> {
                            fragments.add(SearchV2RenbevanFragment.newInstance())
                        }
                        "allstay" -> {
                            fragments.add(SearchV2AllStayFragment.newInstance())
                        }
                        "waus" -> {
                            fragments.add(SearchV2WausFragment.newInstance(model.code))
                        }
                    }
                    // A name is added only when this pass added a fragment, keeping both lists
                    // aligned. For example, tabs [rental_car, unknown, waus] give two fragments
                    // and the names of entries 0 and 2.
                    if (fragments.size > tabNames.size) tabNames.add(model.name)
                }
            }

            notifyDataSetChanged()
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
}
