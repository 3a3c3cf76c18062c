/*
 * Shows area-detail entries of type AreaDetailSectionModel as a section of goods in an
 * adapter-delegate RecyclerView. Each new holder gets its wiring once from AreaSectionBinder.bind,
 * with the activity and the sign-in and accommodation callbacks. Each bind passes the entry's
 * section data to bindSection, along with a handler that sends an analytics event tagged with this
 * delegate's area id.
 */
package kr.co.belrato.waug.area.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import binder.AreaSectionBinder
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailSectionModel
import kr.co.belrato.waug.model.internal.banners.InSectionModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.BindingViewHolder
import databinding.DelegateSectionItemBinding

class AreaSectionDelegate(private val activity: Activity,
                          private val areaId: Long,
                          private val onRequestSignIn: () -> Unit,
                          private val onClickAccommodation: (WAccommodationModel) -> Unit
) : AdapterDelegate<ArrayList<AreaDetailModel>>() {
    /**
     * This wiring runs once per created holder, not once per item, so it must not depend on item
     * data; item data is applied in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(DelegateSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            AreaSectionBinder.getInstance().bind(activity, this, onRequestSignIn, null, onClickAccommodation, null)
        })
    }

    override fun isForViewType(items: ArrayList<AreaDetailModel>, position: Int): Boolean {
        // onBindViewHolder relies on this check when it casts the item with a plain as, which
        // would throw for any other model type.
        return items[position] is AreaDetailSectionModel
    }

    override fun onBindViewHolder(items: ArrayList<AreaDetailModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        ((holder as? BindingViewHolder<*>)?.binding as? DelegateSectionItemBinding)?.also { binding ->
            val section: InSectionModel = ((items[holder.adapterPosition]) as AreaDetailSectionModel).data
            // The handler gets the clicked entry. For area 12, a section titled "Hot" and goods
            // 345, the event carries area_idx=12, section_title="Hot" and good_idx=345.
            AreaSectionBinder.getInstance().bindSection(activity, binding, section) {
                FBSendEvent.getInstance().sendEvent("area_good_section_click", bundleOf(
                    "area_idx" to areaId,
                    "section_title" to section.title,
                    "good_idx" to it.goodsId
                ))
            }
        }
    }
}
