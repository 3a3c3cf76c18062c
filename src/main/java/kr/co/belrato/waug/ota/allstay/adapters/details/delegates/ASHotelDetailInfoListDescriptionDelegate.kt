/*
 * Shows an HTML description entry as text that can be collapsed and expanded. Each bind turns the
 * model's html() into a Spanned and resets the text to six lines with a down arrow. It then sets a
 * click listener on the toggle that switches between six lines and no limit, keeping the arrow
 * icon in step.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import hj.DelegateAsHotelDetailInfoDescriptionBinding
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListDescriptionModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem

class ASHotelDetailInfoListDescriptionDelegate :
    AdapterDelegate<ArrayList<ASHotelDetailInfoListItem>>() {
    companion object {
        /**
         * This is the collapsed line count. The toggle compares getMaxLines() against it to tell
         * which state the text is in.
         */
        private const val MAX_LINE: Int = 6
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsHotelDetailInfoDescriptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<ASHotelDetailInfoListItem>, position: Int): Boolean {
        return items[position] is ASHotelDetailInfoListDescriptionModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailInfoListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAsHotelDetailInfoDescriptionBinding) {
                val model = items[holder.getBindingAdapterPosition()] as ASHotelDetailInfoListDescriptionModel?

                val description = binding.description

                // Null image getter and tag handler mean img tags and unknown tags get no custom
                // handling. model!! also smart-casts model to non-null for the rest of the bind.
                val spannedText: Spanned = HtmlCompat.fromHtml(model!!.html(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
                description.setText(spannedText)
                // A recycled holder may still be expanded, so every bind starts collapsed.
                description.setMaxLines(MAX_LINE)
                // The down arrow marks the collapsed state set just above. A new listener replaces
                // the previous one on every bind.
                binding.toggleButton.setImageResource(DrawableRes2.ic_arrow_down)

                // Switches between the collapsed and the full description
                binding.toggleButton.setOnClickListener(View.OnClickListener {
                    // Any limit other than MAX_LINE switches
                    // to MAX_LINE. MAX_LINE switches to Int.MAX_VALUE, which is effectively no
                    // limit.
                    description.setMaxLines(if (description.getMaxLines() == MAX_LINE) Int.MAX_VALUE else MAX_LINE)
                    // The icon is picked after the limit changes, so it shows the new state. For
                    // example, a limit of 6 becomes Int.MAX_VALUE, the check fails, and the up
                    // arrow is shown.
                    binding.toggleButton.setImageResource(
                        if (description.getMaxLines() == MAX_LINE) DrawableRes2.ic_arrow_down else DrawableRes2.ic_arrow_up
                    )
                })
            }
        }
    }
}
