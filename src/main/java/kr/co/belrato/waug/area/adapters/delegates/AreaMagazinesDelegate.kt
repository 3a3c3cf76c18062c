/*
 * Shows the magazine row of an area detail list, reusing the main-item layout with a fixed title
 * and a visible more button. The AreaMagazineListAdapter built per holder reports tapped magazine
 * ids, which are logged as an area_magazine_click analytics event tagged with the constructor's
 * areaId. Each bind passes the item's magazines to that adapter and wires the more button to open
 * MagazineListActivity for the same area and log a second event. Rows with no magazines are
 * hidden.
 */
package kr.co.belrato.waug.area.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.magazine.MagazineListActivity
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailMagazineModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.views.RecyclerViewSetup

import areaadapters.AreaMagazineListAdapter

import databinding.DelegateMainItemBinding

class AreaMagazinesDelegate(
        private val activity : Activity,
        private val areaId : Long
) : AdapterDelegate<ArrayList<AreaDetailModel>>() {

    override fun onCreateViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder {
        val binding = DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Title and more-button visibility do not depend on the item, so they are set once at
        // creation.
        binding.title.setText(R.string.magazine)
        binding.btnMore.visibility = View.VISIBLE
        binding.recyclerView.let {
            // The lambda receives a magazine id and sends it with areaId in a bundle; areaId comes
            // from the delegate, not the item, so every magazine row bound by this delegate
            // reports the same area.
            it.adapter = AreaMagazineListAdapter(activity) { magazineId ->
                FBSendEvent.getInstance().sendEvent("area_magazine_click",
                        bundleOf("area_idx" to areaId, "magazine_idx" to magazineId))
            }

            RecyclerViewSetup().setup(it)
        }

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items : ArrayList<AreaDetailModel>, position : Int) : Boolean {
        return items[position] is AreaDetailMagazineModel
    }

    override fun onBindViewHolder(
            items : ArrayList<AreaDetailModel>,
            position : Int,
            holder : RecyclerView.ViewHolder,
            payloads : List<Any>
    ) {
        if (holder !is BindingViewHolder<*> || holder.binding !is DelegateMainItemBinding) return

        val binding = holder.binding
        val item = items[holder.layoutPosition] as AreaDetailMagazineModel

        // An empty list sets the root to GONE and skips both the adapter update and the
        // more-button wiring; the else branch restores VISIBLE for holders reused after a hidden
        // row.
        if (item.data.isEmpty()) {
            binding.root.visibility = View.GONE
        } else {
            binding.root.visibility = View.VISIBLE

            (binding.recyclerView.adapter as AreaMagazineListAdapter)
                    .putItems(item.data)

            // The click starts the list screen first, then sends an event that carries only
            // area_idx.
            binding.btnMore.clicksDelay().subscribe {
                MagazineListActivity.start(activity, areaId)
                FBSendEvent.getInstance().sendEvent("area_magazine_more_click",
                        bundleOf("area_idx" to areaId))
            }
        }
    }
}
