/*
 * Shows the lowest-price block: check-in/out and room-info buttons labelled from the filter model,
 * plus a price section. The constructor values stay fixed for the delegate's life. filterModel,
 * rooms and the two room callbacks go to the nested ASHotelLowestPriceListAdapter made for each
 * holder. The other three callbacks are wired to buttons on every bind. When prices() is empty,
 * the header, dividers, nested list and price-list button are hidden.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import hj.DelegateAsHotelDetailInfoLowestPriceBinding
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.details.ASHotelLowestPriceListAdapter
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListLowestPriceModel

class ASHotelDetailInfoListLowestPriceDelegate(
    private val filterModel: ASFilterModel,
    private val rooms: List<ASHotelDetailDTO.ASHotelRoomModel>,
    private val onClickCheckInOut: () -> Unit,
    private val onClickRoomInfo: () -> Unit,
    private val onRoomClick: (ASPriceDTO) -> Unit,
    private val onRoomDetailClick: (ASHotelDetailDTO.ASHotelRoomModel) -> Unit,
    private val onClickHotelDetailPriceList: () -> Unit,
) : AdapterDelegate<ArrayList<ASHotelDetailInfoListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding: DelegateAsHotelDetailInfoLowestPriceBinding =
            DelegateAsHotelDetailInfoLowestPriceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        // Each holder gets its own inner adapter, built from the constructor's filter, rooms and
        // room-click callbacks. Bind only pushes new price items into it.
        binding.recyclerView.adapter = ASHotelLowestPriceListAdapter(filterModel, rooms, onRoomClick, onRoomDetailClick)

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ASHotelDetailInfoListItem>, position: Int): Boolean {
        return items[position] is ASHotelDetailInfoListLowestPriceModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailInfoListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAsHotelDetailInfoLowestPriceBinding) {
                // The context supplies the button labels and formats the price-count string.
                val context = holder.itemView.context

                val model =
                    items[holder.getBindingAdapterPosition()] as ASHotelDetailInfoListLowestPriceModel?

                binding.btnCheckInOut.text = filterModel.getCheckInOutText(context)
                binding.btnRoomInfo.text = filterModel.getRoomInfoText(context)
                // All five views share one condition. For example, with zero prices all five are
                // GONE and only the check-in/out and room-info buttons show. model!! smart-casts
                // model for the lines below.
                binding.headerView.visibility = if (!model!!.prices().isEmpty()) View.VISIBLE else View.GONE
                binding.recyclerView.visibility = if (!model.prices().isEmpty()) View.VISIBLE else View.GONE
                binding.btnPriceList.visibility = if (!model.prices().isEmpty()) View.VISIBLE else View.GONE
                binding.dividerTop.visibility = if (!model.prices().isEmpty()) View.VISIBLE else View.GONE
                binding.dividerBottom.visibility = if (!model.prices().isEmpty()) View.VISIBLE else View.GONE

                if (!model.prices().isEmpty()) {
                    // The count fills price_list_count. For example, 3 prices gives the string
                    // with 3 substituted.
                    binding.btnPriceList.text = context.getString(StringResources.price_list_count, model.prices().size)

                    val adapter =
                        binding.recyclerView.adapter as ASHotelLowestPriceListAdapter?
                    adapter!!.putItems(model.prices())
                }

                // Check-in/out and room-info clicks go through clicksDelay and only invoke their
                // callbacks. The click event value is ignored.
                binding.btnCheckInOut.clicksDelay()
                    .subscribe { unit: Unit? -> onClickCheckInOut.invoke() }
                binding.btnRoomInfo.clicksDelay()
                    .subscribe { unit: Unit? -> onClickRoomInfo.invoke() }
                // The price-list button uses a plain listener instead, which replaces the earlier
                // one each time the holder is rebound.
                binding.btnPriceList.setOnClickListener(View.OnClickListener { view: View? -> onClickHotelDetailPriceList.invoke() })
            }
        }
    }
}
