/*
 * Renders the general rules block as text that is limited to six lines and can be expanded.
 * Binding sets the rule text, posts a check that shows the chevron only if the text is ellipsized,
 * and installs a click listener that switches maxLines between 6 and unlimited and swaps the
 * chevron icon.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import binding.RulesBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.DrawableRes
import kr.co.belrato.waug.extensions.utils.isEllipsized
import models.CarDetailItem
import models.RulesModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListRulesDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {
    companion object {
        /**
         * Collapsed line count; the toggle compares maxLines against exactly this value.
         */
        private const val MAX_LINE = 6
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            RulesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun isForViewType(items: ArrayList<CarDetailItem>, position: Int): Boolean = items[position] is RulesModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? RulesBinding)
                ?.apply {
                    val model = items[holder.bindingAdapterPosition] as RulesModel

                    // The text is set before the posted check below, so the check measures the new
                    // rule text.
                    descriptionText.text = model.info.generalRule

                    // Runs after the pending layout pass, when the ellipsis state of the new text
                    // can be read.
                    descriptionText.post {
                        toggleImage.isVisible = descriptionText.isEllipsized()
                    }
                    toggleImage.setOnClickListener {
                        // Example: at 6 lines a tap sets Int.MAX_VALUE, and the next tap restores
                        // 6; any other value collapses to 6.
                        descriptionText.maxLines =
                            if (descriptionText.maxLines == MAX_LINE) {
                                Int.MAX_VALUE
                            } else {
                                MAX_LINE
                            }
                        // Chosen from the updated maxLines: a down chevron when collapsed to 6, an
                        // up chevron when expanded.
                        toggleImage.setImageResource(
                            if (descriptionText.maxLines == MAX_LINE) {
                                DrawableRes.ic_chevron_down
                            } else {
                                DrawableRes.ic_chevron_up
                            },
                        )
                    }
                }
        }
    }
}
