/*
 * Shows a tabbed pager of areas: the first page is recommended areas and each further page is one
 * continent. The cached continent list is shown at once, then a fresh list is requested through
 * the view model, and each non-null response rebuilds the tabs and overwrites the cache. Progress
 * shows only when no cached list exists. The search layout and titles are animated from the app
 * bar scroll offset.
 */
package kr.co.belrato.waug.main.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.internal.continents.InContinentModel
import kr.co.belrato.waug.search.SearchActivity
import kr.co.belrato.waug.search.v2.SearchV2Activity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.Util
import oc.ContinentBinding
import kr.co.belrato.waug.viewModels.ContinentViewModel
import java.util.Locale
import kotlin.math.abs

@AndroidEntryPoint(BaseFragment::class)
class ContinentFragment : Hilt_ContinentFragment() {
    private val viewModel: ContinentViewModel by viewModels()
    private lateinit var binding: ContinentBinding
    private var tabLayoutMediator: TabLayoutMediator? = null

    // Fades the titles and moves the search layout as the app bar collapses.
    private val onOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->

            val ratio: Float =
                abs(verticalOffset / binding.appBarLayout.totalScrollRange.toFloat())
            binding.run {
                titleTextView.alpha = 1f - ratio
                subTitleView.alpha = 1f - ratio
                searchLayout.translationX = requireActivity().let { Util.dpToPixel(it, 8f) } * ratio
                // Target Y is the scroll range plus 56dp, minus the search layout height, 10dp and
                // 14dp. At one pixel per dp, a 200 range and 40 height give 256 - 64 = 192, so
                // ratio 0.5 moves the layout down 96.
                val translateYDest =
                    ((appBarLayout.totalScrollRange + requireActivity().let {
                        Util.dpToPixel(it, 56f)
                    }) - ((searchLayout.height + requireActivity().let {
                        Util.dpToPixel(
                            it,
                            10f
                        )
                    }) + requireActivity().let{
                        Util.dpToPixel(it, 14f)
                    }))
                searchLayout.translationY = translateYDest * ratio
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContinentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        // The exit event is sent before super, and the enter event after super, so each is logged
        // while the fragment is still or already resumed.
        FBSendEvent.instance().sendEvent("main_area_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.instance().sendEvent("main_area_enter")
    }

    override fun whenViewCreated() {
        super.whenViewCreated()
        setViewModel(viewModel)

        binding.searchButton.setOnClickListener {
            // Only an exact match of Korean language and Korea region opens the newer search
            // screen.
            if (Locale.getDefault() == Locale.KOREA) {
                SearchV2Activity.startActivity(requireActivity())
            } else {
                SearchActivity.startActivity(requireActivity())
            }
            FBSendEvent.instance().sendEvent("main_area_search_click")
        }
        binding.appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener)

        viewModel.continentListLiveData().observe(viewLifecycleOwner, { data ->
            if (data != null) {
                setContentList(data)

                DataCacheManager.instance.saveContinentList(requireActivity(), data)
            }
            AlertUtil.hideProgress()
        })

        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner, {
            AlertUtil.hideProgress()
        })
        requestAreaCountryContinent()
    }

    /**
     * The cached list, which may be empty, is shown before the network request so tabs appear
     * without waiting. Refresh passes false, so it never shows progress.
     */
    private fun requestAreaCountryContinent(isShowProgress: Boolean = true) {
        val contentList = DataCacheManager.instance.getContentList(requireActivity())
        setContentList(contentList)
        if (isShowProgress && contentList.isEmpty()) {
            AlertUtil.showProgress(this)
        }
        viewModel.requestContinents()
    }

    private fun setContentList(list: ArrayList<InContinentModel>) {
        // An empty list returns early and leaves any tabs already shown in place.
        if (list.isEmpty()) {
            return
        }

        val pagerAdapter = PagerAdapter(requireActivity(), list)
        binding.viewPager.adapter = pagerAdapter
        // The limit equals the page count (continents plus the recommended page), so every page
        // stays alive once created.
        binding.viewPager.offscreenPageLimit = list.size + 1

        // The old mediator is detached first so the tab layout stops following the replaced
        // adapter before the new one attaches.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text =
                if (position == 0) getString(R.string.term_recommend_areas) else list[position - 1].name
        }
        tabLayoutMediator?.attach()
    }

    override fun refresh() {
        requestAreaCountryContinent(false)
    }

    /**
     * Pages are created under the child fragment manager and follow the view lifecycle, so they
     * are torn down with this fragment's view.
     */
    private inner class PagerAdapter(
        activity: FragmentActivity,
        private val continentList: ArrayList<InContinentModel>
    ) :
        FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
        /**
         * One entry per page; createFragment builds a new fragment for each requested position.
         */
        private val fragments = arrayListOf<Fragment>()

        init {
            fragments.clear()
            fragments.add(FavoriteAreaFragment.newInstance())
            continentList.forEach { model ->
                fragments.add(ContinentDetailFragment.newInstance(model))
            }
            notifyDataSetChanged()
        }

        /**
         * Each call builds a new instance rather than reusing the list entries. The continent
         * index is position minus one, matching the tab titles.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                FavoriteAreaFragment.newInstance()
            } else {
                ContinentDetailFragment.newInstance(continentList[position - 1])
            }
        }

        override fun getItemCount(): Int {
            // The count is the continent count plus one for the recommended page.
            return fragments.size
        }
    }
}
