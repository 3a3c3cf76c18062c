/*
 * Shows the "nearby" goods section of the main screen as a titled horizontal list. The title is
 * set once, when the view holder is created, and a GoodListHorizontalAdapter receives the sign-in
 * and wish-list callbacks. onBindViewHolder reads the MainNearByGoodListModel at the holder's
 * layout position. It then either hides the whole row when that model's data is empty, or passes
 * the data to the adapter together with a lambda that logs clicks.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.adapter.GoodListHorizontalAdapter
import kr.co.belrato.waug.databinding.DelegateMainItemBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.internal.main.delegates.MainNearByGoodListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup

class MainNearByGoodsDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (Long, Boolean) -> Unit
) :
    AdapterDelegate<ArrayList<MainModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // The title is set here rather than in onBindViewHolder because it is the same fixed
        // string for every item of this type.
        binding.title.setText(R.string.main_nearby)
        val recyclerView = binding.recyclerView
        val bestGoodListAdapter =
            GoodListHorizontalAdapter(activity, onRequestSignIn, onClickWishList)
        recyclerView.adapter = bestGoodListAdapter
        RecyclerViewSetup().setup(recyclerView)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        return items[position] is MainNearByGoodListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateMainItemBinding) {
                val item = items[holder.layoutPosition] as MainNearByGoodListModel

                if (item.data.isEmpty()) {
                    // Hiding the root hides the title and the list together. The VISIBLE branch
                    // brings both back, because a hidden holder can be rebound to a non-empty
                    // item.
                    binding.root.visibility = View.GONE
                } else {
                    binding.root.visibility = View.VISIBLE

                    val adapter = binding.recyclerView.adapter as GoodListHorizontalAdapter
                    adapter.putItems(
                        item.data,
                        { goodsModel->
                            FBSendEvent.instance().sendEvent("main_home_nearby_good_click", bundleOf("good_idx" to goodsModel.goodsId))
                        }
                    )

                    // After new data is put, the list scrolls back to its first entry, so a reused
                    // holder does not keep the scroll offset from the section it showed before.
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
