/*
 * Shows the middle banner strip of an area detail list through a BannerListAdapter built once per
 * holder. That adapter takes two callbacks: one forwards a code to the
 * OnAreaContentClickListener's onUrlClick, the other logs an area_banner_click event with the area
 * id and a url. Binding only swaps the banner list and hides the inner list when the item has no
 * banners. Unlike the other area delegates here, no RecyclerViewSetup is applied to this list.
 */
package kr.co.belrato.waug.area.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.adapter.BannerListAdapter

import kr.co.belrato.waug.area.adapters.AreaListAdapter.OnAreaContentClickListener
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailMiddleBannerModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.util.BindingViewHolder

import databinding.DelegateAreaDetailMiddleBannerBinding

class AreaMiddleBannerDelegate(
        private val activity : Activity,
        private val areaId : Long,
        private val onAreaContentClickListener : OnAreaContentClickListener
) : AdapterDelegate<ArrayList<AreaDetailModel>>() {

    override fun onCreateViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder {
        val binding = DelegateAreaDetailMiddleBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.recyclerView.let {
            // The first callback passes the received code unchanged to onUrlClick; the second uses
            // its url only for the analytics bundle, paired with areaId from the constructor.
            it.adapter = BannerListAdapter(activity, it, false,
                    { code ->
                        onAreaContentClickListener.onUrlClick(code)
                    },
                    { url ->
                        FBSendEvent.getInstance().sendEvent("area_banner_click",
                                bundleOf("area_idx" to areaId, "url" to url))
                    })
        }

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items : ArrayList<AreaDetailModel>, position : Int) : Boolean {
        return items[position] is AreaDetailMiddleBannerModel
    }

    override fun onBindViewHolder(
            items : ArrayList<AreaDetailModel>,
            position : Int,
            holder : RecyclerView.ViewHolder,
            payloads : List<Any>
    ) {
        if (holder !is BindingViewHolder<*> || holder.binding !is DelegateAreaDetailMiddleBannerBinding) return

        // The explicit cast restates what the check above established, giving typed access to the
        // layout's recyclerView.
        val binding = holder.binding as DelegateAreaDetailMiddleBannerBinding
        val item = items[holder.layoutPosition] as AreaDetailMiddleBannerModel

        binding.recyclerView.let {
            // Only the inner RecyclerView is hidden on empty data, not the root, so the row's own
            // view stays in the layout; VISIBLE is restored on the other branch for recycled
            // holders.
            if (item.data.bannerItems.isEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                (it.adapter as BannerListAdapter)
                        .putItems(item.data.bannerItems)
            }
        }
    }
}
