/*
 * Shows the nearby-hotels row of the hotel detail list: a header titled with the near-hotels
 * string above a swiping card list of hotels. Rows whose item is an
 * ASHotelDetailInfoListNearHotelsModel come here. Each view holder is built once with its header
 * and a HotelSwipeCardListAdapter whose card click opens another hotel detail screen. Each bind
 * pushes the model's hotels into that adapter along with a tracker that logs a click event. The
 * filterModel passed to the constructor is shared by every card click in every holder this
 * delegate creates.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateAsHotelDetailInfoNearHotelsBinding
import java.util.ArrayList
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.ASHotelDetailActivity
import kr.co.belrato.waug.ota.allstay.adapters.HotelSwipeCardListAdapter
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListNearHotelsModel

class ASHotelDetailInfoListNearHotelsDelegate(
    private val filterModel: ASFilterModel
) : AdapterDelegate<ArrayList<ASHotelDetailInfoListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding: DelegateAsHotelDetailInfoNearHotelsBinding = DelegateAsHotelDetailInfoNearHotelsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.run {
            // The header's button is hidden, so only the title text shows.
            layoutHeader.setView(root.context.getString(R.string.term_near_hotels), isVisibleBtn = false)

            // Tapping a hotel card starts ASHotelDetailActivity for that hotel, passing its code,
            // this delegate's filterModel, false and the hotel object itself.
            recyclerView.adapter = HotelSwipeCardListAdapter {
                ASHotelDetailActivity.startActivity(root.context, it.code, filterModel, false, it)
            }
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ASHotelDetailInfoListItem>, position: Int): Boolean {
        return items[position] is ASHotelDetailInfoListNearHotelsModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailInfoListItem>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (viewHolder as? BindingViewHolder<*>)?.run {
            // Items are indexed by the holder's bindingAdapterPosition rather than the position
            // argument.
            val pos = this.bindingAdapterPosition
            (this.binding as? DelegateAsHotelDetailInfoNearHotelsBinding)?.run {
                // This hard cast requires the row to hold the near-hotels model, which
                // isForViewType matched.
                val item = items[pos] as ASHotelDetailInfoListNearHotelsModel
                (recyclerView.adapter as HotelSwipeCardListAdapter).putItems(item.hotels, NearHotelClickTracker)
            }
        }
    }

    // Logs a click on a nearby hotel card.
    private object NearHotelClickTracker : () -> Unit {
        /**
         * The tracker takes no arguments, so every card click logs the same event whichever hotel
         * was tapped.
         */
        override fun invoke() {
            trackClick()
        }

        private fun trackClick() {
            FBSendEvent.getInstance().sendEvent("allstay_detail_near_hotel_click")
        }
    }
}
