/*
 * Shows a SearchJallaVoModel item in a search list as a titled, horizontal strip of goods. Each
 * view holder is built once with its own GoodListHorizontalAdapter, which receives the
 * constructor's sign-in and wish-list callbacks. Each bind hands the model's data to that inner
 * adapter and resets its scroll. A click on a good sends an analytics event with that good's id,
 * and an empty model hides the whole row.
 */
package kr.co.belrato.waug.search.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.adapter.GoodListHorizontalAdapter
import kr.co.belrato.waug.databinding.DelegateSearchJallaVoBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.search.delegates.SearchModel
import kr.co.belrato.waug.model.internal.search.delegates.SearchJallaVoModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.toArrayList
import kr.co.belrato.waug.views.RecyclerViewSetup

/**
 * activity, onRequestSignIn and onClickWishList are only passed on to the inner adapter, and this
 * delegate never calls them itself.
 */
class SearchJallaVoDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (goodIdx: Long, wished: Boolean) -> Unit
) : AdapterDelegate<ArrayList<SearchModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateSearchJallaVoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvTitle.setText(R.string.main_recently_view)
        // The inner adapter is created once for each view holder, not on each bind, so
        // onBindViewHolder reuses it by casting it back to GoodListHorizontalAdapter.
        binding.recyclerView.adapter = GoodListHorizontalAdapter(activity, onRequestSignIn, onClickWishList)
        RecyclerViewSetup().setup(binding.recyclerView)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<SearchModel>,
        position: Int
    ): Boolean {
        return items[position] is SearchJallaVoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<SearchModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateSearchJallaVoBinding) {
                // The cast throws unless the item is a SearchJallaVoModel.
                val model = items[holder.layoutPosition] as SearchJallaVoModel
                // On empty data only the root is hidden, and the inner adapter keeps the items it
                // was last given.
                if (model.data.isEmpty()) {
                    binding.root.visibility = View.GONE
                } else {
                    binding.root.visibility = View.VISIBLE
                    (binding.recyclerView.adapter as GoodListHorizontalAdapter).putItems(
                        model.data.toArrayList()
                    ) { goodModel: InGoodModel ->
                        FBSendEvent.getInstance().sendEvent("main_home_recent_good_click", bundleOf(
                            "good_idx" to goodModel.goodsId
                        ))
                    }
                    // A recycled holder may still be scrolled from an earlier item, so the strip
                    // goes back to its first good after the new items are set.
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
