/*
 * Renders the map row of the tour list. It claims rows holding TourDetailMapListModel, inflates
 * the map layout, hands the row's locations and the marker callback to setTours, and forwards taps
 * on the full-view button to onClickFull.
 */
package kr.co.belrato.waug.goods.tours.adapters.delgates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import models.TourDetailMapListModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateTourDetailMapBinding
import listitem.ListItem
import kr.co.belrato.waug.components.tours.setTours
import kr.co.belrato.waug.extensions.utils.clicksDelay

class TelbeFenDelegate(
    private val onClickMarker: (Int) -> Unit,
    private val onClickFull: () -> Unit
) : AdapterDelegate<List<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateTourDetailMapBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun isForViewType(
        items: List<ListItem>,
        position: Int
    ) = (items[position] is TourDetailMapListModel)

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // A holder with any other binding type is skipped silently; for the map binding, the
        // markers and the button are set up again on every bind.
        val binding = (holder as? BindingViewHolder<*>)?.binding
        (binding as? DelegateTourDetailMapBinding)?.apply {
            // The row is read at holder.bindingAdapterPosition rather than at the position
            // argument, and the cast relies on isForViewType having routed only map models here.
            val mapListModel = (items[holder.bindingAdapterPosition] as TourDetailMapListModel)

            // 지도뷰 > 마커 세팅
            viewMap.setTours(mapListModel.locations, onClickMarker)

            // > 버튼
            btnFull.clicksDelay()
                .subscribe { onClickFull.invoke() }
        }
    }

}
