/*
 * Draws a section of the main list from a WausMainSectionModel by passing its binding and data to
 * AreaSectionBinder. When a holder is created, onCreateViewHolder hands the binder the sign-in,
 * accommodation-click and wish-list callbacks. For each position, onBindViewHolder passes the
 * binder only the section data plus a callback that logs a Firebase analytics event.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import binder.AreaSectionBinder

import java.util.ArrayList

import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainSectionModel
import kr.co.belrato.waug.util.BindingViewHolder

import databinding.DelegateSectionItemBinding

class WausMainSectionDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodation: (WAccommodationModel) -> Unit,
    private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
) :
    AdapterDelegate<ArrayList<WausMainModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateSectionItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ).apply {
                // This runs inside apply on the freshly inflated binding, so the callbacks are set
                // once for each new holder, not on every bind.
                AreaSectionBinder.instance.bind(
                    activity,
                    this,
                    onRequestSignIn,
                    null,
                    onClickAccommodation,
                    onClickAccommodationWishList
                )
            }
        )
    }

    /**
     * Matches only WausMainSectionModel items, which keeps the cast in onBindViewHolder from
     * failing.
     */
    override fun isForViewType(items: ArrayList<WausMainModel>, position: Int): Boolean {
        return items[position] is WausMainSectionModel
    }

    override fun onBindViewHolder(
        items: ArrayList<WausMainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder of another kind, or with a different binding, is skipped without binding.
        if (holder !is BindingViewHolder<*>) {
            return
        }

        if (holder.binding !is DelegateSectionItemBinding) {
            return
        }

        val binding = holder.binding
        // The data is taken from holder.adapterPosition rather than from the position argument.
        val data = (items[holder.adapterPosition] as WausMainSectionModel).data

        // The callback sends main_home_good_section_click with this section's title and the
        // goodsId of the value it receives, so each event can be traced to its section.
        AreaSectionBinder.instance.bindSection(activity, binding, data) {
            FBSendEvent.getInstance().sendEvent(
                "main_home_good_section_click",
                bundleOf(
                    "section_title" to data.title,
                    "good_idx" to it.goodsId
                )
            )
        }
    }
}
