/*
 * Shows the user's favorite areas in a list, first from the locally cached copy and then from the
 * list the view model loads. whenViewCreated attaches a FavoriteAreaListAdapter and observes
 * favoriteAreaList. Each non-null emission replaces the adapter's items and is saved through
 * DataCacheManager, so the next opening can fill the list at once. requestFavoriteArea must run
 * after the adapter is attached, because it casts that adapter. It shows a progress indicator only
 * when the cache is empty, and the observer hides it on every emission.
 */
package kr.co.belrato.waug.main.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.databinding.FragmentFavoriteAreaBinding
import kr.co.belrato.waug.main.country.adapters.FavoriteAreaListAdapter
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.viewModels.ContinentViewModel

@AndroidEntryPoint(BaseFragment::class)
class FavoriteAreaFragment : Hilt_FavoriteAreaFragment() {

    /**
     * Set in onCreateView and read by whenViewCreated and requestFavoriteArea, so reading it
     * earlier throws.
     */
    private lateinit var viewBinding: FragmentFavoriteAreaBinding
    /**
     * Scoped to this fragment by viewModels().
     */
    private val viewModel: ContinentViewModel by viewModels()

    companion object {
        fun newInstance(): FavoriteAreaFragment {
            return FavoriteAreaFragment()
        }
    }

    //============================================================================
    //
    // Override
    //
    //============================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the returned root is added to the container by the
        // fragment machinery.
        viewBinding = FragmentFavoriteAreaBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun whenViewCreated() {
        super.whenViewCreated()

        val viewBinding = this.viewBinding

        this.setViewModel(viewModel)

        // Must be set before the observer and requestFavoriteArea run, since both cast this
        // adapter.
        viewBinding.recyclerView.adapter = FavoriteAreaListAdapter(requireActivity())
        // Bound to viewLifecycleOwner, so updates stop when the fragment's view is destroyed.
        viewModel.favoriteAreaList().observe(viewLifecycleOwner) {
            it?.let {
                (viewBinding.recyclerView.adapter as FavoriteAreaListAdapter).putItems(it)
                // 데이터 저장하기
                val dataCacheManager = DataCacheManager.getInstance()
                dataCacheManager.saveFavoriteAreaList(requireActivity(), it)
            }
            // Outside the let block, so a null emission still hides the progress indicator.
            AlertUtil.hideProgress()
        }

        // 저장된 데이터로 바로 보여주기(빠른 UI)
        requestFavoriteArea()
    }

    /**
     * 즐겨찾는 도시 정보를 요청한다.
     */
    private fun requestFavoriteArea() {
        // 캐싱한 데이터가 있다면 보여주기 위함
        val dataCacheManager = DataCacheManager.getInstance()
        val favoriteAreaList = dataCacheManager.getFavoriteAreaList(requireActivity())
        (viewBinding.recyclerView.adapter as FavoriteAreaListAdapter).putItems(favoriteAreaList)
        // The spinner appears only with nothing cached; with a cached list the user sees old data
        // while loading runs.
        if (favoriteAreaList.isEmpty()) {
            AlertUtil.showProgress(this)
        }
        // Results arrive through the favoriteAreaList observer set up in whenViewCreated.
        viewModel.loadFavoriteAreas()
    }
}
