/*
 * Shows the items of a WausMainRecentModel in a nested horizontal accommodations list. The adapter
 * is created once per holder with the sign-in request callback and a click action. That action
 * opens the detail screen using this delegate's filter model and then logs an analytics event.
 * Binding only hands the model's data to that adapter.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.adapter.WausAccommodationsHorizontalAdapter
import kr.co.belrato.waug.databinding.DelegateWausMainRecentBinding
import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainRecentModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.util.BindingViewHolder

class WausMainRecentDelegate(private val activity: Activity,
                             private val filterModel: WausFilterModel,
                             private val onRequestSignIn: () -> Unit)
    : AdapterDelegate<ArrayList<WausMainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            DelegateWausMainRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Built once per holder, so onBindViewHolder can cast the adapter back and refill it.
        binding.recyclerView.adapter =
            WausAccommodationsHorizontalAdapter(
                activity, onRequestSignIn, null
            ) { accommodation: WAccommodationModel ->
                WausAccommodationDetailActivity.startActivity(activity, filterModel, accommodation.toJsonString().toModel(AccommodationDTO::class.java))

                // Logged after the activity start call, with filterModel.code read at click time
                // rather than at creation.
                FBSendEvent.getInstance().sendWausEvent("waus_main_recent_search_click", filterModel.code)
            }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<WausMainModel>, position: Int): Boolean {
        return items[position] is WausMainRecentModel
    }

    override fun onBindViewHolder(items: ArrayList<WausMainModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateWausMainRecentBinding) {
                // The item is read at the holder's adapter position and cast, relying on
                // isForViewType matching only WausMainRecentModel.
                val item = items[holder.adapterPosition] as WausMainRecentModel
                (binding.recyclerView.adapter as WausAccommodationsHorizontalAdapter).putItems(item.data)
            }
        }
    }
}
