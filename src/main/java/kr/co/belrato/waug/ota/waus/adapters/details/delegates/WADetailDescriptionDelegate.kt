/*
 * Fills one description section of an accommodation detail list from a DescriptionItem. Four text
 * blocks (description, reservation info, notice, refund info) are each hidden when their text is
 * empty and otherwise given that text. A waiting-confirm notice shows only when the item does not
 * confirm immediately, and a call row dials the item's phone number. Each bind reads the entry at
 * the holder's bindingAdapterPosition rather than the position argument.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateWausAccommodationDetailDescriptionBinding
import models.DescriptionItem
import models.DetailItem
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

/**
 * Claims list entries that are DescriptionItem; the host adapter picks a delegate per position
 * through isForViewType.
 */
class WADetailDescriptionDelegate : AdapterDelegate<ArrayList<DetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        BindingViewHolder(DelegateWausAccommodationDetailDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun isForViewType(
        items: ArrayList<DetailItem>,
        position: Int
    ) = items[position] is DescriptionItem

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Holders not built by this delegate's onCreateViewHolder are skipped without binding
        // anything.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateWausAccommodationDetailDescriptionBinding) {
            holder.binding.apply {
                val context = root.context
                // The cast relies on the entry at bindingAdapterPosition being a DescriptionItem,
                // as isForViewType checked for this row.
                val dto = (items[holder.bindingAdapterPosition] as DescriptionItem).detail

                dto.details.run {
                    // Visibility is set on every bind so a recycled holder never keeps the
                    // previous item's state; an empty description hides the block and skips
                    // setDescription.
                    viewDescription.isGone = description.isEmpty()
                    if (description.isNotEmpty()) {
                        viewDescription.setDescription(description)
                    }

                    viewReservationInfo.isGone = reservationInfo.isEmpty()
                    if (reservationInfo.isNotEmpty()) {
                        viewReservationInfo.setDescription(reservationInfo)
                    }

                    viewNotice.isGone = notice.isEmpty()
                    if (notice.isNotEmpty()) {
                        viewNotice.setDescription(notice)
                    }

                    viewRefundInfo.isGone = refundInfo.isEmpty()
                    if (refundInfo.isNotEmpty()) {
                        viewRefundInfo.setDescription(refundInfo)
                    }

                    // immediateConfirm true hides the notice, false shows it.
                    viewWaitingConfirm.isGone = dto.immediateConfirm
                    // A non-empty remote config text replaces the waiting-confirm notice
                    FBRemoteConfig.current().wausDetailDescriptionWaitingReservation.content.let {
                        // An empty remote value leaves the notice's own text in place.
                        if (it.isNotEmpty()) {
                            viewWaitingConfirm.text = it
                        }
                    }

                    // With an empty phone the call row is hidden and no click subscription is
                    // made.
                    if (dto.phone.isEmpty()) {
                        layoutCall.visibility = View.GONE
                    } else {
                        layoutCall.visibility = View.VISIBLE
                        // Dashes are stripped before building the URI, so "02-123-4567" becomes
                        // tel:021234567; ACTION_DIAL opens the dialer with the number filled in
                        // rather than placing the call.
                        btnCall.clicksDelay().subscribe {
                            try {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + dto.phone.replace("-", ""))
                                    )
                                )
                            } catch (e: Exception) {
                                // A failure to start the dialer, such as no app handling
                                // ACTION_DIAL, is only printed and the tap does nothing.
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

}
