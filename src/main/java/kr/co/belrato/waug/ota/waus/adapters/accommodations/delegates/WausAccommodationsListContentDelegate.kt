/*
 * Draws each accommodation card row. It inflates the vertical card layout, and on bind hands the
 * binding, the row's accommodation, its filter model and the two callbacks to
 * WausAccommodationCardVerticalUtil, which fills the card in. The callbacks come from the outer
 * adapter, so sign-in requests and card taps go back to whoever built the list.
 */
package kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.databinding.ListItemWausAccommodationCardVerticalBinding
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListContentModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListModel
import kr.co.belrato.waug.ota.waus.viewholder.WausAccommodationCardVerticalUtil
import kr.co.belrato.waug.util.BindingViewHolder

internal class WausAccommodationsListContentDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodation: (WAccommodationModel) -> Unit
) : AdapterDelegate<ArrayList<WausAccommodationsListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemWausAccommodationCardVerticalBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<WausAccommodationsListModel>, position: Int
    ): Boolean {
        return (items[position] is WausAccommodationsListContentModel)
    }

    override fun onBindViewHolder(
        items: ArrayList<WausAccommodationsListModel>, position: Int,
        holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        // A holder or binding of another type is skipped silently, leaving the row unbound.
        if (holder !is BindingViewHolder<*>) return

        val b = holder.binding
        if (b is ListItemWausAccommodationCardVerticalBinding) {
            // The row is read at holder.adapterPosition and cast to a content model, so the
            // accommodation and the filterModel shown are the ones stored when the list was built.
            // The false argument is passed the same way for every row.
            WausAccommodationCardVerticalUtil.getInstance().setRealTimePriceVie(
                    activity,
                    b,
                    (items[holder.adapterPosition] as WausAccommodationsListContentModel).accommodation,
                    (items[holder.adapterPosition] as WausAccommodationsListContentModel).filterModel,
                    false,
                    onRequestSignIn,
                    onClickAccommodation
            )
        }
    }
}
