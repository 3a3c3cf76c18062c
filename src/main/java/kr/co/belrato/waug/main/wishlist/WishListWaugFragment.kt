/*
 * Shows the signed-in user's wish list as a paged grid that loads further pages on scroll and
 * reloads on swipe-to-refresh. Every load goes through requestWishList, which asks the view model
 * for a page. The two view model observers then fill the adapter and clear the loading state. The
 * isLoading, isLoadMore and page fields are shared between the scroll listener, the refresh paths
 * and those observers. The adapter must be set in onViewCreated before the first request, because
 * later code casts it.
 */
package kr.co.belrato.waug.main.wishlist

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWishlistWaugBinding
import kr.co.belrato.waug.adapter.GoodsGridCardListAdapter
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.viewModels.WishListWaugViewModel
import scroll.EndlessScrollListener

@AndroidEntryPoint(WishListBaseFragment::class)
class WishListWaugFragment : Hilt_WishListWaugFragment() {

    companion object {
        fun newInstance() = WishListWaugFragment()
    }

    private lateinit var binding: FragmentWishlistWaugBinding
    private val viewModel: WishListWaugViewModel by viewModels()

    /**
     * Set just before each page request and cleared only in the two observers, so at most one page
     * is requested at a time.
     */
    private var isLoading = false
    private var isLoadMore = true
    private var page = 1

    /**
     * Asks for the next page only while more pages are expected and no request is pending.
     */
    private val onScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestWishList(false)
        }
    }

    private fun checkEmptyMessage() {
        binding.emptyView.visibility = if ((binding.recyclerView.adapter as GoodsGridCardListAdapter).getItemCount() == 0)
            View.VISIBLE else View.GONE
    }

    private fun requestWishList(reset: Boolean = true) {
        if (isLoading) return

        // Signed-out users see neither the list nor the empty message, and swipe-to-refresh is
        // turned off.
        if (AuthManager.isSignedOut(requireActivity())) {
            binding.swipeRefresh.isEnabled = false
            binding.recyclerView.visibility = View.GONE
            (binding.recyclerView.adapter as GoodsGridCardListAdapter).clearAdapter()
            binding.emptyView.visibility = View.GONE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.swipeRefresh.isEnabled = true

            // For example, a reset requests page 0, and two later scroll triggers request pages 1
            // and 2.
            if (reset) {
                page = 0
                isLoadMore = true
                (binding.recyclerView.adapter as GoodsGridCardListAdapter).clearAdapter()
            } else {
                page++
            }

            isLoading = true
            viewModel.requestWishList2(page)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentWishlistWaugBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Any result other than cancel makes the parent WishListFragment reload, if that is the
     * parent.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            (parentFragment as? WishListFragment)?.refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireActivity()

        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)

        binding.swipeRefresh.setOnRefreshListener {
            requestWishList(true)
        }

        // This is assigned before the first requestWishList below, since that method and
        // checkEmptyMessage cast the adapter.
        binding.recyclerView.adapter = GoodsGridCardListAdapter({
            startSignIn()
        }, { goods, wished ->
            viewModel.requestWishListByGoods(goods, wished)

            // Unwishing removes the card at once rather than waiting for a reload, so the empty
            // view is checked again.
            if (!wished) {
                (binding.recyclerView.adapter as GoodsGridCardListAdapter).removeItem(goods.goodsId)
                checkEmptyMessage()
            }
        }, {
            GoodsDetailActivity.start(context, it.goodsId, it)
            FBSendEvent.getInstance().sendEvent("main_wishlist_good_click",
                    bundleOf("good_idx" to it.goodsId)
            )
        })
        binding.recyclerView.addOnScrollListener(onScrollListener)

        viewModel.wishListLiveData.observe(viewLifecycleOwner, { list ->
            list?.let {
                // An empty page stops further scroll loading until the next reset.
                isLoadMore = it.isNotEmpty()

                (binding.recyclerView.adapter as GoodsGridCardListAdapter).putItems(it)
            }
            checkEmptyMessage()
            binding.swipeRefresh.isRefreshing = false
            isLoading = false
        })

        // On error the same state is cleared, so a later scroll or refresh can request again.
        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner, {
            checkEmptyMessage()
            binding.swipeRefresh.isRefreshing = false
            isLoading = false
        })

        requestWishList(true)
    }

    override fun refresh() {
        requestWishList(true)
    }
}
