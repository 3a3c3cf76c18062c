/*
 * Binds the agency detail row, picked by isForViewType when the item is a
 * RentalCarCarDetailListAgencyDetailInfoModel. It reads every value from that model's obneVan
 * field. The row shows a name, an introduction and business hours, plus a notice section that is
 * hidden when getAgencyNotice returns empty text. The phone button opens the dialer with the
 * stored number.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateRentalCarCarDetailListAgencyDetailInfoBinding
import java.time.LocalTime
import kr.co.belrato.waug.extensions.utils.clicksDelay
import agencytexts.getAgencyNotice
import models.CarDetailItem
import models.RentalCarCarDetailListAgencyDetailInfoModel

class RentalCarCarDetailListObneVanInfoDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateRentalCarCarDetailListAgencyDetailInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<CarDetailItem>, position: Int): Boolean {
        return items[position] is RentalCarCarDetailListAgencyDetailInfoModel
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            when (holder.binding) {
                is DelegateRentalCarCarDetailListAgencyDetailInfoBinding -> {
                    holder.binding.apply {
                        // This context serves both for building the notice text and for starting
                        // the dialer.
                        val context = root.context
                        val model = items[holder.bindingAdapterPosition] as RentalCarCarDetailListAgencyDetailInfoModel
                        tvName.text = model.obneVan.name
                        tvIntroduction.text = model.obneVan.introduction
                        // Both times are parsed as ISO local times and printed back by LocalTime.
                        // Zero seconds are dropped, so "09:00:00" and "21:30:00" show as "09:00 ~
                        // 21:30". A value that does not parse throws DateTimeParseException during
                        // bind.
                        tvBusinessHours.text = "${LocalTime.parse(model.obneVan.openTime)} ~ ${LocalTime.parse(model.obneVan.closeTime)}"
                        getAgencyNotice(model.obneVan, context).let {
                            if (it.isNotEmpty()) {
                                layoutNotice.visibility = View.VISIBLE
                                tvNotice.text = it
                            } else {
                                layoutNotice.visibility = View.GONE
                            }
                        }
                        // ACTION_DIAL only opens the dialer with the number filled in. It does not
                        // place the call.
                        btnPhoneInquiry.clicksDelay().subscribe {
                            // If the activity cannot be started, the exception is caught and
                            // printed, and the tap does nothing else.
                            try {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + model.obneVan.tel)
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }
}
