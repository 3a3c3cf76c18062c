/*
 * Shows the main screen's popular-areas list and keeps it in step with the MainActivityViewModel
 * it shares with its activity. onCreateView inflates the binding, and onViewCreated installs the
 * adapter and observes popularAreasLiveData, which feeds every list update. The list is requested
 * again on each onResume and after recently viewed areas are deleted from the database.
 */
package kr.co.belrato.waug.main.area.popular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import database.RoomManager as DatabaseProvider
import databinding.MainPopularAreasBinding
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.main.area.popular.adapters.MainPopularAreaListAdapter
import kr.co.belrato.waug.room.deleteAllRecentlyAreas
import kr.co.belrato.waug.viewModels.MainActivityViewModel

class MainPopularAreasFragment : BaseFragment() {
    companion object {
        fun newInstance() = MainPopularAreasFragment()
    }

    /**
     * Holds a value only from onCreateView onward, so reading binding before that point fails the
     * !! check.
     */
    private var _binding: MainPopularAreasBinding? = null
    private val binding: MainPopularAreasBinding
        get() = _binding!!

    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MainPopularAreasBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads when the user comes back from another screen
        // such as AreaActivity.
        activityViewModel.requestPopularAreas(requireContext())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        val activity = requireActivity()
        binding.recyclerView.adapter = MainPopularAreaListAdapter(
            recyclerView = binding.recyclerView,
            onClickBtnDeleteAll = {
                DatabaseProvider.getInstance(activity).deleteAllRecentlyAreas()
                    .subscribe {
                        // Reloads only after the delete finishes, so the new list reflects the
                        // emptied recent areas.
                        activityViewModel.requestPopularAreas(activity)
                    }
            },
            onClickArea = { _, id ->
                AreaActivity.start(
                    activity,
                    id
                )
            }
        )

        activityViewModel.popularAreasLiveData.observe(viewLifecycleOwner) { areas ->
            (binding.recyclerView.adapter as MainPopularAreaListAdapter).submitList(areas)
        }

        // Submits any value already cached, so the list fills right away instead of waiting for
        // the observer's first delivery.
        activityViewModel.popularAreasLiveData.value?.let { areas ->
            (binding.recyclerView.adapter as MainPopularAreaListAdapter).submitList(areas)
        }
    }
}
