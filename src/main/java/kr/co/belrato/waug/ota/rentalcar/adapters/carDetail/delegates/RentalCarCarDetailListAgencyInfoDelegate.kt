/*
 * Binds the agency info row of the car detail list, picked by isForViewType when the item is a
 * RentalCarCarDetailListAgencyInfoModel. onCreateViewHolder builds each holder once. It gives the
 * holder its own attribute adapter, wires the two info buttons to the dialog callbacks passed in
 * the constructor, and wires a toggle that expands or collapses that adapter. onBindViewHolder
 * then shows or hides the delivery, mobile check-in, car seat, baby carriage and option sections
 * from the agency fields, styling each service as free or paid. It also fills the attribute
 * adapter with the option tags.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateRentalCarCarDetailListAgencyInfoBinding
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.extensions.models.ota.rentalCars.getOptionTags
import kr.co.belrato.waug.extensions.utils.clicksDelay
import agencytexts.getBabyCarriageText
import agencytexts.getCarSeatText
import adapters.RentalCarDetailAttrItemAdapter
import models.CarDetailItem
import models.RentalCarCarDetailListAgencyInfoModel

class RentalCarCarDetailListAgencyInfoDelegate(
    private val showRentalCarDeliveryServiceDialog: () -> Unit,
    private val showRentalCarMobileCheckInDialog: () -> Unit,
) : AdapterDelegate<ArrayList<CarDetailItem>>() {

    /**
     * Only the exact value "FREE" gets the free background and color. Any other non-empty value is
     * styled as paid.
     */
    private fun isFree(service: String): Boolean {
        return service == "FREE"
    }

    /**
     * Listeners are attached here, once per holder, so rebinding the holder to another item does
     * not add more of them.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DelegateRentalCarCarDetailListAgencyInfoBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).apply {
            // Each holder gets its own attribute adapter. The toggle and the bind code reach it
            // later by casting rvAttributes.adapter.
            rvAttributes.adapter = RentalCarDetailAttrItemAdapter()
            btnDeliveryService.clicksDelay().subscribe {
                showRentalCarDeliveryServiceDialog()
            }
            btnMobileCheckIn.clicksDelay().subscribe {
                showRentalCarMobileCheckInDialog()
            }
            // The toggle acts only on this holder's attribute adapter. After toggle(), it reads
            // isExpanded() to choose the matching icon.
            btnToggle.setOnClickListener {
                (rvAttributes.adapter as RentalCarDetailAttrItemAdapter).apply {
                    toggle()
                    btnToggle.setImageResource(
                        if (isExpanded()) DrawableRes2.iconExpanded else DrawableRes2.iconCollapsed
                    )
                }
            }
        }.run {
            BindingViewHolder(this)
        }
    }

    override fun isForViewType(items: ArrayList<CarDetailItem>, position: Int): Boolean {
        return items[position] is RentalCarCarDetailListAgencyInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            when (holder.binding) {
                is DelegateRentalCarCarDetailListAgencyInfoBinding -> {
                    holder.binding.apply {
                        // The cast relies on isForViewType having routed only this model type to
                        // this delegate.
                        val model = items[holder.bindingAdapterPosition] as RentalCarCarDetailListAgencyInfoModel
                        // Each optional service row is shown only when its field is non-empty. An
                        // empty string hides the whole row.
                        model.detail.agency.let { agency ->
                            btnDeliveryService.visibility = if (agency.canDelivery) View.VISIBLE else View.GONE
                            btnMobileCheckIn.visibility = if (agency.mobileCheckIn) View.VISIBLE else View.GONE
                            // The text for this row comes from getCarSeatText, and isFree decides
                            // its free or paid background and color.
                            if (agency.carSeat.isNotEmpty()) {
                                layoutCarSeat.visibility = View.VISIBLE
                                tvCarSeat.apply {
                                    text = getCarSeatText(agency, context)
                                    setBackgroundResource(if (isFree(agency.carSeat)) DrawableRes2.backgroundFree else DrawableRes2.backgroundPaid)
                                    setTextColor(
                                        ContextCompat.getColor(context, if (isFree(agency.carSeat)) ColorRes2.colorFree else ColorRes2.colorPaid)
                                    )
                                }
                            } else {
                                layoutCarSeat.visibility = View.GONE
                            }
                            // The same rule as the car seat row applies here, using
                            // getBabyCarriageText.
                            if (agency.babyCarriage.isNotEmpty()) {
                                layoutBabyCarriage.visibility = View.VISIBLE
                                tvBabyCarriage.apply {
                                    text = getBabyCarriageText(agency, context)
                                    setBackgroundResource(if (isFree(agency.babyCarriage)) DrawableRes2.backgroundFree else DrawableRes2.backgroundPaid)
                                    setTextColor(
                                        ContextCompat.getColor(context, if (isFree(agency.babyCarriage)) ColorRes2.colorFree else ColorRes2.colorPaid)
                                    )
                                }
                            } else {
                                layoutBabyCarriage.visibility = View.GONE
                            }
                            // The tags are built from the detail together with the model's
                            // carOptions. An empty result hides the whole attributes section.
                            model.detail.getOptionTags(model.carOptions).let {
                                if (it.isNotEmpty()) {
                                    layoutAttributes.visibility = View.VISIBLE
                                    // The toggle appears only above six tags: seven tags show it,
                                    // six or fewer hide it.
                                    btnToggle.visibility = if (it.size > 6) View.VISIBLE else View.GONE
                                    // 옵션 정보
                                    (rvAttributes.adapter as RentalCarDetailAttrItemAdapter).putItems(it)
                                } else {
                                    layoutAttributes.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
