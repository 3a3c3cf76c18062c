/*
 * Shows a section of goods inside a theme detail list. Each holder's binding is wired once at
 * creation through SectionItemHelper.setupView with the sign-in and accommodation callbacks.
 * onBindViewHolder then passes the section of the current item to bindSection, along with a lambda
 * that logs a Firebase event for each click on a good.
 */
package kr.co.belrato.waug.theme.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import section.SectionItemHelper

import kr.co.belrato.waug.databinding.DelegateSectionItemBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.themes.delegates.ThemeDetailListModel
import kr.co.belrato.waug.model.internal.themes.delegates.ThemeDetailSectionModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.BindingViewHolder

class ThemeDetailSectionDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodation: Function1<WAccommodationModel, Unit>,
) : AdapterDelegate<ArrayList<ThemeDetailListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The binding is set up here, not in onBindViewHolder, so the callbacks are attached once
        // per holder and are reused across recycling.
        return DelegateSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).run{
            SectionItemHelper.getInstance().setupView(activity, this, onRequestSignIn, null, onClickAccommodation, null)
            // The labelled return gives back the holder from run rather than from the function.
            return@run BindingViewHolder(this)
        }
    }

    override fun isForViewType(items: ArrayList<ThemeDetailListModel>, position: Int): Boolean {
        // The cast just below depends on this check.
        return items[position] is ThemeDetailSectionModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ThemeDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The section is cast from the position argument before the holder type is checked.
        val section = (items[position] as ThemeDetailSectionModel).section
        if(holder is BindingViewHolder<*>){
            holder.binding.apply{
                if(this is DelegateSectionItemBinding){
                    // Logs a click on a good inside this section
                    SectionItemHelper.getInstance().bindSection(activity, this, section){
                        // it is the good passed to the lambda by bindSection, and the event
                        // records the section title together with that good's goodsId.
                        FBSendEvent.getInstance().sendEvent("main_home_good_section_click", bundleOf("section_title" to section.title, "good_idx" to it.goodsId))
                    }
                }
            }
        }
    }
}
