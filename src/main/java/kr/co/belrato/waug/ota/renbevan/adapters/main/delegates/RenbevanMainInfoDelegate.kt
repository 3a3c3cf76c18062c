/*
 * Shows a HeaderItem row as a single text whose content comes from FBRemoteConfig's
 * msgRenbevanMainInfo, not from the list item itself.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.DelegateKorailMainInfoBinding

import mainmodels.HeaderItem

import listitem.ListItem

import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

class RenbevanMainInfoDelegate: AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder<DelegateKorailMainInfoBinding>(
        DelegateKorailMainInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<ListItem>, position: Int) =
        items[position] is HeaderItem

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as? BindingViewHolder<*>)?.binding.let l@{
        if (it !is DelegateKorailMainInfoBinding) return@l
        // The text is read from FBRemoteConfig on every bind rather than kept in the holder. The
        // item and position arguments are not used.
        it.contentText.text = FBRemoteConfig.getInstance().msgRenbevanMainInfo.content
    }

}
