/*
 * Shows a SpecialSectionModel item in a special page list as a section of goods, and leaves the
 * layout work to AreaSectionBinder's shared instance. The binder is called in a fixed order.
 * First, bind runs when the holder is created and wires the sign-in and accommodation callbacks
 * into the new binding, passing null for two other arguments. Then bindSection runs on every bind
 * and fills the section from the model's data. Clicks on goods inside the section are logged under
 * an event chosen by specialCode.
 */
package kr.co.belrato.waug.specials.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateSectionItemBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.specials.delegates.SpecialListModel
import kr.co.belrato.waug.model.internal.specials.delegates.SpecialSectionModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.BindingViewHolder
import binder.AreaSectionBinder

class SpecialSectionDelegate(
    private val activity: Activity,
    val specialCode: String,
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodation: (waAccommodationModel: WAccommodationModel) -> Unit
) : AdapterDelegate<ArrayList<SpecialListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // This runs once for each holder, so these callbacks stay attached across rebinds. Only
        // bindSection runs again for each new item.
        AreaSectionBinder.getInstance().bind(
            activity,
            binding,
            onRequestSignIn,
            null,
            onClickAccommodation,
            null
        )
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<SpecialListModel>, position: Int): Boolean {
        return items[position] is SpecialSectionModel
    }

    override fun onBindViewHolder(
        items: ArrayList<SpecialListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>)
    {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateSectionItemBinding) {
                val model = items[holder.layoutPosition] as SpecialSectionModel
                // The click lambda captures data, so the logged section_title belongs to the
                // section that was bound to this holder when the lambda was made.
                val data = model.data
                AreaSectionBinder.getInstance().bindSection(
                    activity,
                    binding,
                    data
                ) { goodModel ->
                    val bundle = bundleOf("section_title" to data.title, "good_idx" to goodModel.goodsId)
                    // The bundle holds the section title and the good's id. For example, with
                    // specialCode "golf" a click sends special_golf_good_section_click. Codes
                    // other than the eight listed send nothing, and the match is case-sensitive.
                    when (specialCode) {
                        "airtel" -> FBSendEvent.getInstance().sendEvent("special_air_tel_good_section_click", bundle)
                        "eurail" -> FBSendEvent.getInstance().sendEvent("special_eurail_good_section_click", bundle)
                        "pickup" -> FBSendEvent.getInstance().sendEvent("special_pickup_good_section_click", bundle)
                        "jr" -> FBSendEvent.getInstance().sendEvent("special_jr_good_section_click", bundle)
                        "fnb" -> FBSendEvent.getInstance().sendEvent("special_fnb_good_section_click", bundle)
                        "golf" -> FBSendEvent.getInstance().sendEvent("special_golf_good_section_click", bundle)
                        "stay" -> FBSendEvent.getInstance().sendEvent("special_stay_good_section_click", bundle)
                        "usim" -> FBSendEvent.getInstance().sendEvent("special_usim_good_section_click", bundle)
                    }
                }
            }
        }
    }
}
