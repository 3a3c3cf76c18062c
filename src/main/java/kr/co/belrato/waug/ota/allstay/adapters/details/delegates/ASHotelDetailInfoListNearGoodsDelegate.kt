/*
 * Shows the nearby-goods row of the hotel detail list as a swiping card list nested inside one
 * RecyclerView row. The delegate takes rows whose item is an ASHotelDetailInfoListNearGoodsModel.
 * It builds the inner GoodsSwipeCardListAdapter once per view holder with the sign-in and
 * wish-list callbacks. On each bind it hands that adapter the model's goods plus a tracker that
 * logs card clicks.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import kr.co.belrato.waug.databinding.DelegateAsHotelDetailInfoNearGoodsBinding
import java.util.ArrayList
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.adapter.GoodsSwipeCardListAdapter
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListNearGoodsModel

class ASHotelDetailInfoListNearGoodsDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (GoodsDTO, Boolean) -> Unit
) : AdapterDelegate<ArrayList<ASHotelDetailInfoListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsHotelDetailInfoNearGoodsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.run {
            // The inner adapter is created here rather than in bind, so a recycled holder keeps
            // its adapter and a bind only replaces the items. The two constructor lambdas pass
            // straight through to it.
            recyclerView.adapter = GoodsSwipeCardListAdapter(onRequestSignIn, onClickWishList)
        }
        return BindingViewHolder(binding)
    }

    /**
     * The adapter delegates manager calls this to choose a delegate for a row, and only rows
     * holding the near-goods model are matched here.
     */
    override fun isForViewType(items: ArrayList<ASHotelDetailInfoListItem>, position: Int): Boolean {
        return items[position] is ASHotelDetailInfoListNearGoodsModel
    }

    override fun onBindViewHolder(items: ArrayList<ASHotelDetailInfoListItem>, position: Int, viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (viewHolder as? BindingViewHolder<*>)?.run {
            // Items are indexed by the holder's current bindingAdapterPosition, not by the
            // position argument.
            val pos = this.bindingAdapterPosition
            (this.binding as? DelegateAsHotelDetailInfoNearGoodsBinding)?.run {
                // This hard cast relies on the row holding the near-goods model, the same type
                // isForViewType matched.
                val item = items[pos] as ASHotelDetailInfoListNearGoodsModel
                (recyclerView.adapter as GoodsSwipeCardListAdapter).putItems(item.goods, NearGoodsClickTracker)
            }
        }
    }

    // Logs a click on a nearby goods card.
    private object NearGoodsClickTracker : (GoodsDTO) -> Unit {
        /**
         * Called with the clicked goods, and each call sends one fixed analytics event name.
         */
        override fun invoke(goods: GoodsDTO) {
            trackClick(goods)
        }

        private fun trackClick(goods: GoodsDTO) {
            FBSendEvent.getInstance().sendEvent("allstay_detail_near_good_click")
        }
    }
}
