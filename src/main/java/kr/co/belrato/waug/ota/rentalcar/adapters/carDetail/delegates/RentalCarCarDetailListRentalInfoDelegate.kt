/*
 * Renders the rental info block: a pickup guide that starts collapsed to three lines and can be
 * expanded with a chevron, plus a delivery section shown according to the model's canDelivery
 * flag, with text taken from remote config. Binding sets text and visibility first, then posts an
 * ellipsis check, so the chevron appears only when the guide is actually cut off.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import binding.RentalInfoBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.DrawableRes
import kr.co.belrato.waug.extensions.utils.isEllipsized
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import models.CarDetailItem
import models.RentalInfoModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListRentalInfoDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {
    companion object {
        /**
         * Collapsed line count; the toggle compares maxLines against exactly this value.
         */
        private const val MAX_LINE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            RentalInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun isForViewType(items: ArrayList<CarDetailItem>, position: Int): Boolean = items[position] is RentalInfoModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? RentalInfoBinding)
                ?.apply {
                    val model = items[holder.bindingAdapterPosition] as RentalInfoModel

                    // An empty pickup guide hides its whole layout, not just the text.
                    pickupGuideLayout.isVisible = model.info.pickupGuide.isNotEmpty()

                    descriptionText.text = model.info.pickupGuide

                    // Posted so the check runs after the pending layout pass for the new text, and
                    // the ellipsis state reflects the current guide.
                    descriptionText.post {
                        toggleImage.isVisible = descriptionText.isEllipsized()
                    }
                    toggleImage.setOnClickListener {
                        // Example: at 3 lines a tap sets Int.MAX_VALUE, and the next tap sets 3
                        // again; any value other than 3 collapses to 3.
                        descriptionText.maxLines =
                            if (descriptionText.maxLines == MAX_LINE) {
                                Int.MAX_VALUE
                            } else {
                                MAX_LINE
                            }
                        // The icon follows the new maxLines: a down chevron while collapsed, an up
                        // chevron while expanded.
                        toggleImage.setImageResource(
                            if (descriptionText.maxLines == MAX_LINE) {
                                DrawableRes.ic_chevron_down
                            } else {
                                DrawableRes.ic_chevron_up
                            },
                        )
                    }

                    deliveryLayout.isVisible = model.info.canDelivery

                    // Read from remote config on every bind, independent of the model; only the
                    // section's visibility depends on the item.
                    val deliveryInfo = FBRemoteConfig.remoteConfig().rentalCarDetailDeliveryServiceInfo
                    deliveryInfoText.text = deliveryInfo.content
                }
        }
    }
}
