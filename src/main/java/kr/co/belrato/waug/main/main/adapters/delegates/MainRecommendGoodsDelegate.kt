/*
 * Shows a MainRecommendGoodListModel entry as a titled section with a horizontal
 * GoodListHorizontalAdapter. That adapter gets the sign-in and wish-list callbacks when the holder
 * is created. Each bind passes it the entry's goods and a handler that logs each good click as a
 * popular-good event. An empty list hides the section. Unlike the recently viewed section, this
 * bind passes the list without conversion and does not reset the scroll position.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import kr.co.belrato.waug.adapter.GoodListHorizontalAdapter
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateMainItemBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.internal.main.delegates.MainRecommendGoodListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup

class MainRecommendGoodsDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (Long, Boolean) -> Unit
) : AdapterDelegate<ArrayList<MainModel>>() {

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        // Claims only positions whose entry is a MainRecommendGoodListModel.
        return items[position] is MainRecommendGoodListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The title and inner adapter are set once per holder; onBindViewHolder casts the adapter
        // back to GoodListHorizontalAdapter, so the two must match.
        val binding = DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.let {
            it.title.setText(R.string.term_recommend_goods)
            it.recyclerView.let { recyclerView ->
                recyclerView.adapter = GoodListHorizontalAdapter(activity, onRequestSignIn, onClickWishList)
                RecyclerViewSetup().setup(recyclerView)
            }
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val vh = holder as? BindingViewHolder<*> ?: return
        val binding = vh.binding as? DelegateMainItemBinding ?: return

        // The entry is read at layoutPosition, and the hard cast throws if a different model is at
        // that index.
        val item = items[vh.layoutPosition] as MainRecommendGoodListModel

        binding.let { mainBinding ->
            when {
                // Empty data hides the section. The else branch sets VISIBLE again for reused
                // holders that were hidden.
                item.data.isEmpty() -> {
                    mainBinding.root.visibility = View.GONE
                }
                else -> {
                    mainBinding.root.visibility = View.VISIBLE
                    val adapter = mainBinding.recyclerView.adapter as GoodListHorizontalAdapter
                    // PopularGoodClickHandler is passed again on every bind, together with the new
                    // goods; no scrollToPosition call follows.
                    adapter.putItems(item.data, PopularGoodClickHandler)
                }
            }
        }
    }

    /**
     * A stateless handler shared by all holders; each click sends the good's goodsId under
     * good_idx, with an event name that differs from the recent-goods one.
     */
    private object PopularGoodClickHandler : (InGoodModel) -> Unit {
        override fun invoke(goodModel: InGoodModel) {
            FBSendEvent.getInstance().sendEvent("main_home_popular_good_click", bundleOf("good_idx" to goodModel.goodsId))
        }
    }
}
