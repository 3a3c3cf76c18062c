/*
 * Shows the detail list for one schedule of a tour, chosen by the index stored in the fragment's
 * arguments. The schedule comes from a TourDetailViewModel scoped to the host activity, so
 * fragments created with different indexes share one view model and each reads its own entry
 * through getScheduleAt. onViewCreated puts a TourDetailListAdapter on the root RecyclerView and
 * fills it once. Marker taps scroll the list, the full-view button opens TelbeFenActivity, and
 * image taps open ReviewPhotoListActivity.
 */
package kr.co.belrato.waug.goods.tours.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import databinding.FragmentTourDetailBinding
import kotlinx.coroutines.launch
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.goods.reviews.ReviewPhotoListActivity
import kr.co.belrato.waug.goods.tours.TelbeFenActivity
import kr.co.belrato.waug.goods.tours.adapters.TourDetailListAdapter
import kr.co.belrato.waug.viewModels.goods.tours.TourDetailViewModel

class TourDetailFragment : BaseFragment() {

    companion object {
        private const val KEY_INDEX = "index"

        /**
         * 새 프래그먼트 생성
         *
         * @param index 최상위 코스 인덱스
         *
         * @return [TourDetailFragment]
         */
        fun newInstance(index: Int) = TourDetailFragment().apply {
            // The index travels in the arguments bundle, so it comes back when the fragment is
            // recreated.
            arguments = bundleOf(KEY_INDEX to index)
        }
    }

    private var _binding: FragmentTourDetailBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private val viewModel by activityViewModels<TourDetailViewModel>()

    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments are missing, the fragment falls back to schedule 0.
        index = arguments?.getInt(KEY_INDEX) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTourDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            binding.root.apply {
                // When there is a map row, a marker value scrolls straight to that position; when
                // there is none, it is shifted down by one, so a value of 3 scrolls to position 2.
                adapter = TourDetailListAdapter(
                    onClickMarker = {
                        binding.root.scrollToPosition(if (!(binding.root.adapter as TourDetailListAdapter).hasMap()) it-1 else it)
                    },
                    onClickFull = {
                        viewModel.getScheduleAt(index)?.let { schedule ->
                            TelbeFenActivity.start(requireContext(), index, schedule)
                        }
                    },
                    onClickImage = { urls, position ->
                        ReviewPhotoListActivity.start(binding.root.context, urls.toArrayList(), position)
                    }
                ).apply {
                    // A null schedule leaves the list empty; the full-view handler looks the
                    // schedule up again at tap time and does nothing if it is null.
                    viewModel.getScheduleAt(index)?.let {
                        putItems(it)
                    }
                }
            }
        }
    }

}
