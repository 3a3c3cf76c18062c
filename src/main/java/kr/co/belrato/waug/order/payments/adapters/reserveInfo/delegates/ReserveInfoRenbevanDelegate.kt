/*
 * Draws one booking row for a ReserveInfoKorailModel. The row shows stations, times and duration
 * from the reservation, a key-value list of date, passengers and seat, and a button that opens
 * MimeRioActivity. onCreateViewHolder inflates the binding and isForViewType accepts only
 * ReserveInfoKorailModel. onBindViewHolder fills the views from the model's booking(). The
 * key-value adapter and the click subscription are created anew on every bind.
 */
package kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoKorailModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoModel
import databinding.DelegateReserveInfoKorailBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getDepartureDateText
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getDiffTimeText
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getPassengersText
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getSeatInfoText
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.extensions.models.orders.getMimeRio
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.adapter.KeyValueListAdapter

class ReserveInfoRenbevanDelegate : AdapterDelegate<ArrayList<ReserveInfoModel>>() {
  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val binding = DelegateReserveInfoKorailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return BindingViewHolder(binding)
  }

  override fun isForViewType(items: ArrayList<ReserveInfoModel>, position: Int): Boolean {
    return items[position] is ReserveInfoKorailModel
  }

  override fun onBindViewHolder(
    items: ArrayList<ReserveInfoModel>,
    position: Int,
    holder: RecyclerView.ViewHolder,
    payloads: List<Any>,
  ) {
    // Returns without binding when the holder does not carry this delegate's binding type; the
    // check also smart-casts holder.binding for the lines below.
    if (holder !is BindingViewHolder<*> || holder.binding !is DelegateReserveInfoKorailBinding) {
      return
    }

    val binding = holder.binding

    val context = binding.root.context
    // The hard cast relies on isForViewType having sent only ReserveInfoKorailModel positions
    // here; the item is read at bindingAdapterPosition rather than the position parameter. When
    // reservation is null, each text below is set to null, which a TextView shows as empty.
    val dto = (items[holder.bindingAdapterPosition] as ReserveInfoKorailModel)
      .booking()

    // 출발 역
    binding.departureStation.text = dto.reservation?.departureStationName

    // 열차
    binding.goodsName.text = dto.reservation?.goodsConstructItemName

    // 도착 역
    binding.arrivalStation.text = dto.reservation?.arrivalStationName

    // 출발 시간
    binding.departureTime.text = dto.reservation?.departureTimeText

    // 소요시간
    binding.diffTime.text = dto.reservation?.getDiffTimeText(context)

    // 도착 시간
    binding.arrivalTime.text = dto.reservation?.arrivalTimeText

    // 정보 리스트
    fun ArrayList<KeyValueListAdapter.KeyValue>.createKeyValue(@StringRes titleResId: Int, value: String?) {
      // Null or empty values are skipped, so a booking with no seat text shows only two rows
      // instead of a blank third.
      if (value?.isNotEmpty() == true) {
        add(
          KeyValueListAdapter.KeyValue(context.getString(titleResId), value)
        )
      }
    }

    binding.recycler.apply {
      // A fresh KeyValueListAdapter is attached on each bind, so a recycled row never keeps the
      // previous booking's entries. Rows keep the fixed order: departure date, passengers, seat
      // info.
      adapter = KeyValueListAdapter().apply {
        putItems(
          ArrayList<KeyValueListAdapter.KeyValue>().apply {
            createKeyValue(StringResources.departureDate, dto.reservation?.getDepartureDateText(context))
            createKeyValue(StringResources.passengers, dto.bookingDetailInfo?.getPassengersText(context))
            createKeyValue(StringResources.seatInfo, dto.bookingDetailInfo?.getSeatInfoText(context))
          }
        )
      }
    }

    binding.btnMimeRio.clicksDelay()
      .subscribe {
        // The MimeRio data is built from dto when the click happens, and the analytics event is
        // sent after the start call.
        MimeRioActivity.start(context, dto.getMimeRio(context))
        FBSendEvent.getInstance().sendEvent("order_detail_info_click")
      }
  }
}
