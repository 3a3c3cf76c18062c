/*
 * Draws one booking row for a ReserveInfoRailEuropeModel. The row shows a label, a flag text tied
 * to isSwissFamilyCard, usage and class info, an activation period, an optional how-to-use block,
 * a traveler summary and a MimeRio button. onBindViewHolder reads booking().bookingDetailInfo and
 * either fills these views, handing the how-to-use block to bindHowToUse, or resets them when it
 * is absent. View holders are reused across positions, so each view gets a value on both paths and
 * no row keeps text or visibility from an earlier booking.
 */
package kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoRailEuropeModel
import databinding.DelegateReserveInfoRailEuropeBinding
import kr.co.belrato.core.data.entity.orders.detail.PassBookingDetailEntity
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.models.orders.getMimeRio
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.ota.weldaLor.pass.view.bindDataInPayment
import kr.co.belrato.waug.temp.useDateTypeText
import kr.co.belrato.waug.temp.travelClassToText
import kr.co.belrato.waug.temp.toActivationPeriodText
import kr.co.belrato.waug.temp.travelerTypeToText
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import utils.setVisible

class ReserveInfoWeldaLorDelegate : AdapterDelegate<ArrayList<ReserveInfoModel>>() {
  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val binding = DelegateReserveInfoRailEuropeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return BindingViewHolder(binding)
  }

  override fun isForViewType(items: ArrayList<ReserveInfoModel>, position: Int): Boolean {
    return items[position] is ReserveInfoRailEuropeModel
  }

  override fun onBindViewHolder(
    items: ArrayList<ReserveInfoModel>,
    position: Int,
    holder: RecyclerView.ViewHolder,
    payloads: List<Any>,
  ) {
    if (holder !is BindingViewHolder<*> || holder.binding !is DelegateReserveInfoRailEuropeBinding) {
      return
    }

    val binding = holder.binding

    val context = binding.root.context

    // The safe cast means a position that does not hold ReserveInfoRailEuropeModel binds nothing,
    // not even the button; isForViewType keeps routed items from reaching that case.
    val model = items[holder.bindingAdapterPosition] as? ReserveInfoRailEuropeModel
    // When bookingDetailInfo is null, the label, info, period, how-to-use block and traveler list
    // are cleared, and only the button is wired. Travelers are grouped by type into one row per
    // type with its count, so two of one type show "x 2".
    model?.let { item ->
      item.booking().bookingDetailInfo?.let { bookingDetailInfo ->
        binding.label.text = bookingDetailInfo.label

        binding.txtWithSwitzerlandCard.setVisible(bookingDetailInfo.isSwissFamilyCard)

        // Joins the use-date-type text and the travel-class text with a comma.
        binding.info.text = "${bookingDetailInfo.useDateTypeText(context)}, ${bookingDetailInfo.travelClassToText(context)}"
        // The period is formatted with the full year-month-date pattern taken from string
        // resources.
        binding.period.text = bookingDetailInfo.activationPeriod.toActivationPeriodText(context.getString(StringResources.fullYearMonthDateDays))

        // 이용방법 레이아웃
        bindHowToUse(binding, bookingDetailInfo)

        //  여행자 정보 리스트
        binding.recycler.adapter = KeyValueListAdapter().apply { putItems(bookingDetailInfo.travelers.groupBy{ it.type }.map { entry ->
          KeyValueListAdapter.KeyValue(context.travelerTypeToText(entry.key), "x ${entry.value.size}")
        }.toArrayList()) }
      } ?: run {
        binding.label.text = ""
        binding.txtWithSwitzerlandCard.setVisible(false)
        binding.info.text = ""
        binding.period.text = ""
        binding.layoutHowToUseContainer.visibility = View.GONE
        binding.recycler.adapter = null
      }

      // The button is wired whether or not bookingDetailInfo exists, and booking() is read again
      // inside the handler when the click happens.
      binding.btnMimeRio.clicksDelay()
        .subscribe {
          val dto = item.booking()
          MimeRioActivity.start(context, dto.getMimeRio(context))
          FBSendEvent.getInstance().sendEvent("order_detail_info_click")
        }
    }
  }

  /**
   * Shows the how-to-use container only when ticketingOptionCode has text. A null or empty code
   * hides it, which also clears a VISIBLE state left by an earlier booking in a recycled row.
   */
  private fun bindHowToUse(binding: DelegateReserveInfoRailEuropeBinding, item: PassBookingDetailEntity) {
    item.ticketingOptionCode.also { ticketingOptionCode ->
      if (ticketingOptionCode.isNullOrEmpty()) binding.layoutHowToUseContainer.visibility = View.GONE
      else {
        binding.layoutHowToUseContainer.visibility = View.VISIBLE

        binding.layoutHowToUse.bindDataInPayment(
          false,
          item.isContinuous,
          item.validityDuration,
          ticketingOptionCode
        )

        // LayoutHowToUse 레이아웃 하단 padding 제거
        binding.layoutHowToUse.root.apply {
          // Reuses the view's current left, top and right padding, so only the bottom changes and
          // repeated binds keep it at zero.
          setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            0
          )
        }
      }
    }
  }
}
