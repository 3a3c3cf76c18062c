/*
 * Binds the agency's service details: the delivery and mobile check-in buttons, the car seat and
 * baby carriage options, opening hours and a phone inquiry button. All values are read from the
 * item's obneVan() data. The two dialog callbacks are attached once when the view holder is
 * created, because they do not depend on the item. The phone button is wired on each bind, because
 * the number it dials comes from the bound item. Each optional row is hidden when its text is
 * empty, so the layout shows only the services the agency has.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import agency.babyCarriageText
import agency.carSeatText
import agency.operatingHoursText
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.RentalCarAgencyDetailListDetailInfoBinding
import java.time.LocalTime
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import models.RentalCarAgencyDetailListDetailInfoModel
import models.RentalCarAgencyDetailListModel
import viewholder.BindingViewHolder

class RentalCarObneVanListDetailInfoDelegate(
    private val showRentalCarDeliveryServiceDialog: () -> Unit,
    private val showRentalCarMobileCheckInDialog: () -> Unit
): AdapterDelegate<ArrayList<RentalCarAgencyDetailListModel>>() {

    /**
     * The match is exact and case-sensitive. Any other non-empty value, such as "Free" or a price
     * string, gets the paid styling.
     */
    private fun String.isFree() = this == "FREE"

    override fun onCreateViewHolder(
        parent: ViewGroup
    ) = BindingViewHolder(

        RentalCarAgencyDetailListDetailInfoBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            .apply {

                // These callbacks take no item data, so they can be wired once per view holder
                // instead of once per bind.
                btnDeliveryService.clicksDelay().subscribe { showRentalCarDeliveryServiceDialog() }
                btnMobileCheckIn.clicksDelay().subscribe { showRentalCarMobileCheckInDialog() }

        }

    )

    override fun isForViewType(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int
    ) = (
            items[position] is RentalCarAgencyDetailListDetailInfoModel
    )

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {

        if (holder is BindingViewHolder<*> && holder.binding is RentalCarAgencyDetailListDetailInfoBinding) with(holder) {

            with(binding as RentalCarAgencyDetailListDetailInfoBinding) {

                with((items[bindingAdapterPosition] as RentalCarAgencyDetailListDetailInfoModel).obneVan()) {

                    val context = root.context
                    // The buttons are shown or hidden from the agency's flags. Their click
                    // handlers were set in onCreateViewHolder.
                    btnDeliveryService.isVisible = canDelivery
                    btnMobileCheckIn.isVisible = mobileCheckIn

                    // An empty carSeat string means the option is not offered, so the whole row is
                    // hidden, not just its text.
                    if (carSeat.isNotEmpty()) {

                        layoutCarSeat.isVisible = true
                        txtCarSeat.apply {

                            text = carSeatText(context)
                            setBackgroundResource(
                                if (carSeat.isFree()) {
                                    R.drawable.free_background
                                } else {
                                    R.drawable.paid_background
                                }
                            )
                            setTextColor(ContextCompat.getColor(context,
                                if (carSeat.isFree()) {
                                    R.color.free_textColor
                                } else {
                                    R.color.paid_textColor
                                }
                            ))

                        }

                    } else {

                        layoutCarSeat.isVisible = false

                    }

                    // This follows the same rules as the car seat row: an empty value hides the
                    // row, and exactly "FREE" picks the free styling.
                    if (babyCarriage.isNotEmpty()) {

                        layoutBabyCarriage.isVisible = true
                        txtBabyCarriage.apply {

                            text = babyCarriageText(context)
                            setBackgroundResource(
                                if (babyCarriage.isFree()) {
                                    R.drawable.free_background
                                } else {
                                    R.drawable.paid_background
                                }
                            )
                            setTextColor(ContextCompat.getColor(context,
                                if (babyCarriage.isFree()) {
                                    R.color.free_textColor
                                } else {
                                    R.color.paid_textColor
                                }
                            ))

                        }

                    } else {

                        layoutBabyCarriage.isVisible = false

                    }

                    // LocalTime.parse accepts only ISO times and throws DateTimeParseException for
                    // anything else, such as "9:00". Its toString drops zero seconds, so
                    // "09:00:00" and "22:00:00" show as "09:00 ~ 22:00".
                    txtOpenCloseTime.text = "${LocalTime.parse(openTime)} ~ ${LocalTime.parse(closeTime)}"
                    operatingHoursText(context).apply {

                        // An empty operating-hours text hides its whole row.
                        if (this.isNotEmpty()) {

                            layoutOperatingHours.isVisible = true
                            txtOperatingHours.text = this

                        } else {

                            layoutOperatingHours.isVisible = false

                        }

                    }
                    btnPhoneInquiry.clicksDelay().subscribe {

                        try {

                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call. The exception is caught so that a device with no
                            // dialer app does not crash the screen.
                            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))

                        } catch (e: Exception) {

                            e.printStackTrace()

                        }

                    }

                }

            }

        }

    }

}
