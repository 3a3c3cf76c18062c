/*
 * Shows a MainRecentGoodListModel entry of the main list as one titled section that scrolls a
 * horizontal list of goods. onCreateViewHolder sets the title and creates an inner
 * GoodListHorizontalAdapter once per holder, passing it the sign-in and wish-list callbacks.
 * onBindViewHolder hands the entry's goods to that inner adapter, along with a handler that logs
 * an analytics event for each good clicked. If the goods list is empty, the section is hidden with
 * GONE; the entry stays in the outer list.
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
import kr.co.belrato.waug.model.internal.main.delegates.MainRecentGoodListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.toArrayList
import kr.co.belrato.waug.views.RecyclerViewSetup

class MainJallaVoDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (Long, Boolean) -> Unit
) : AdapterDelegate<ArrayList<MainModel>>() {

    /**
     * Claims only positions whose entry is a MainRecentGoodListModel, so the outer adapter sends
     * those positions to this delegate and no others.
     */
    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        return items[position] is MainRecentGoodListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The title and the inner adapter are set here, once per holder, so binding only swaps
        // data; the GoodListHorizontalAdapter cast in onBindViewHolder depends on the adapter set
        // here.
        val binding = DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.let {
            it.title.setText(R.string.main_recently_view)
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
        // A holder that is not a BindingViewHolder, or whose binding is of another type, ends the
        // bind with no change to the view.
        val vh = holder as? BindingViewHolder<*> ?: return
        val binding = vh.binding as? DelegateMainItemBinding ?: return

        // Reads the entry at layoutPosition, not at the position argument; the hard cast throws if
        // a different model is at that index.
        val item = items[vh.layoutPosition] as MainRecentGoodListModel

        binding.let { mainBinding ->
            when {
                // An empty list hides the whole section, title included. The else branch sets
                // VISIBLE again because a reused holder may still be GONE from an earlier bind.
                item.data.isEmpty() -> {
                    mainBinding.root.visibility = View.GONE
                }
                else -> {
                    mainBinding.root.visibility = View.VISIBLE
                    val adapter = mainBinding.recyclerView.adapter as GoodListHorizontalAdapter
                    // The goods are converted with toArrayList before they go to the inner
                    // adapter, and RecentGoodClickHandler is passed with them on every bind.
                    adapter.putItems(item.data.toArrayList(), RecentGoodClickHandler)
                    // Scrolls back to the first good on every bind, so a reused holder starts at
                    // the beginning of the list it has just received.
                    mainBinding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * A single stateless handler shared by every holder; each click on a good sends its goodsId
     * under the key good_idx.
     */
    private object RecentGoodClickHandler : (InGoodModel) -> Unit {
        override fun invoke(goodModel: InGoodModel) {
            FBSendEvent.getInstance().sendEvent("main_home_recent_good_click", bundleOf("good_idx" to goodModel.goodsId))
        }
    }
}
