/*
 * Builds a tab strip with a fixed popular-areas tab followed by one tab per continent from the
 * activity-scoped view model, and swaps the child fragment in the container whenever a tab is
 * selected. If the continent list is not loaded when the view is created, it is requested, and the
 * LiveData observer builds the tabs once it arrives. The tab listener is attached only between
 * onResume and onPause, and each of these lifecycle calls also sends an analytics event.
 */
package kr.co.belrato.waug.main.area

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayout
import databinding.MainContinentsBinding
import java.util.Locale
import kr.co.belrato.core.data.model.response.continents.ContinentDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.area.countries.MainCountriesFragment
import kr.co.belrato.waug.main.area.popular.MainPopularAreasFragment
import kr.co.belrato.waug.search.SearchActivity
import kr.co.belrato.waug.search.v2.SearchV2Activity
import kr.co.belrato.waug.viewModels.MainActivityViewModel
import listeners.OnTabSelectedAdapter

/**
 * 대륙 페이지
 */
class MainContinentsFragment: BaseFragment() {

    /**
     * Assigned in onCreateView, and the getter below throws if it is read before then.
     */
    private var _binding: MainContinentsBinding? = null
    private val binding: MainContinentsBinding
        get() = _binding!!

    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    /**
     * Replaces whatever child fragment currently occupies the container, so at most one content
     * fragment is shown at a time, and commits asynchronously.
     */
    private fun replace(manager: FragmentManager, f: Fragment) = manager.beginTransaction()
        .replace(binding.fragmentContainer.id, f)
        .commit()

    // The first tab shows popular areas, the following tabs show the countries of each continent
    private val tabListener = object: OnTabSelectedAdapter() {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            super.onTabSelected(tab)

            // Tab 0 is the extra popular-areas tab, so each other position is shifted back by one
            // to index the continent list: tab 3 opens MainCountriesFragment for continent index
            // 2. A null tab falls back to position 0.
            when (tab?.position ?: 0) {
                0 -> replace(childFragmentManager, MainPopularAreasFragment.newInstance())
                else -> replace(childFragmentManager, MainCountriesFragment.newInstance((tab?.position ?: 0) - 1))
            }
        }
    }

    private fun setContentList(list: List<ContinentDTO?>) = with(binding.tabLayout) {
        // Clearing first keeps repeated LiveData emissions from duplicating tabs.
        removeAllTabs()

        addTab(newTab().setText(StringResources.popularAreas))

        list.forEach {
            // A null continent still gets a tab, with no text, so that tab positions stay aligned
            // with list indices.
            addTab(newTab().setText(it?.name))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MainContinentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The listener is detached while paused, so tab changes made then do not replace the child
        // fragment.
        binding.tabLayout.removeOnTabSelectedListener(tabListener)

        FBSendEvent.getInstance2().sendEvent("main_area_exit")
    }

    override fun onResume() {
        super.onResume()
        // Tabs built in onViewCreated are added before this listener is attached, which is why
        // onViewCreated shows the popular fragment itself.
        binding.tabLayout.addOnTabSelectedListener(tabListener)

        FBSendEvent.getInstance2().sendEvent("main_area_enter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchButton.setOnClickListener {
            // Matches only the exact Korea locale. Any other locale, including other Korean
            // variants, opens the older search screen.
            when (Locale.getDefault()) {
                Locale.KOREA -> SearchV2Activity.startActivity(requireActivity())
                else -> SearchActivity.startActivity(requireActivity())
            }

            FBSendEvent.getInstance2().sendEvent("main_area_search_click")
        }

        activityViewModel.continentsLiveData.observe(viewLifecycleOwner) { list ->
            setContentList(list)
        }

        // If the data is already cached, the tabs are built at once and the popular fragment is
        // shown directly. Otherwise a request is made and the observer fills in the tabs later.
        when (val data = activityViewModel.continentsLiveData.value) {
            null -> {
                activityViewModel.requestAreaCountryCodes()
            }
            else -> {
                setContentList(data)
                replace(childFragmentManager, MainPopularAreasFragment.newInstance())
            }
        }
    }
}
