/*
 * Shows a grid of station names, coloured by whether each station is reachable, and passes clicks
 * on reachable stations to the callback given by the owning delegate. The adapter keeps its own
 * list, which putItems replaces as a whole before redrawing every cell. The isPopular flag is
 * fixed at construction and only decides the side margins each cell gets when it is created.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.stations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.KorailStationChildBinding
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

class RenbevanStationChildListAdapter(
    private val onClickStation: (RenbevanStationDTO) -> Unit,
    private val isPopular: Boolean
) : RecyclerView.Adapter<BindingViewHolder<KorailStationChildBinding>>() {
    private val items = ArrayList<RenbevanStationDTO>()

    override fun getItemCount() = items.size

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call.
     */
    fun putItems(items: ArrayList<RenbevanStationDTO>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<KorailStationChildBinding>, position: Int) {
        with (holder.binding) {
            val item = items[holder.bindingAdapterPosition]
            stationName.text = item.name
            stationName.setTextColor(
                ContextCompat.getColor(stationName.context,
                if (item.isReachable) ColorRes.stationReachable else ColorRes.stationUnreachable)
            )
            // Unreachable stations are shown but ignore clicks
            root.clicksDelay().subscribe {
                if (item.isReachable) {
                    onClickStation.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingViewHolder(
        KorailStationChildBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // The cast expects the parent RecyclerView to use a GridLayoutManager; any other
            // layout params type throws ClassCastException.
            root.layoutParams = (root.layoutParams as GridLayoutManager.LayoutParams).also {
                // Popular cells get 4 on each side through dpToPixel, so the gaps between them are
                // even; group cells get 13 at the start and none at the end.
                if (isPopular) {
                    it.marginStart = 4f.dpToPixel
                    it.marginEnd = 4f.dpToPixel
                } else {
                    it.marginStart = 13f.dpToPixel
                    it.marginEnd = 0
                }
            }
        }
    )
}
