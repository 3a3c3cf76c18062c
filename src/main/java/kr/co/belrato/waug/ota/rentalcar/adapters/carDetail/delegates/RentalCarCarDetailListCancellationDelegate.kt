/*
 * Renders the cancellation-policy row of the car detail list. The adapter-delegate framework asks
 * isForViewType whether a position is this row type, calls onCreateViewHolder to inflate the
 * layout into a BindingViewHolder, then calls onBindViewHolder to fill it. The displayed text
 * comes from the remote config instance rather than from the list item, so every cancellation row
 * shows the same content.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateRentalCarCarDetailListCancellationBinding
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import models.CarDetailItem
import models.RentalCarCarDetailListCancellationModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListCancellationDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = BindingViewHolder(DelegateRentalCarCarDetailListCancellationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        return viewHolder
    }

    override fun isForViewType(
        items: ArrayList<CarDetailItem>,
        position: Int
    ): Boolean = items[position] is RentalCarCarDetailListCancellationModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both checks return quietly when the holder wraps another binding, so a mismatched holder
        // is left unbound instead of throwing.
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateRentalCarCarDetailListCancellationBinding ?: return

        val item = items[holder.bindingAdapterPosition] as RentalCarCarDetailListCancellationModel
        // The remote config content is parsed as HTML so its tags render as styled text;
        // FROM_HTML_MODE_LEGACY separates block elements with blank lines.
        binding.tvCancellationInfo.text = HtmlCompat.fromHtml(FBRemoteConfig.getInstance().rentalCarCancellationInfo.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
