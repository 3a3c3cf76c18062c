package kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.DelegateKorailTrainEmptyBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import korailmodels.RenbevanListItem
import korailmodels.RenbevanTrainEmptyModel
import viewholder.BindingViewHolder

/** The row that stands in the train list when no train is left; it binds nothing. */
class RenbevanTrainEmptyDelegate : AdapterDelegate<ArrayList<RenbevanListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        DelegateKorailTrainEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<RenbevanListItem>, position: Int) =
        items[position] is RenbevanTrainEmptyModel

    override fun onBindViewHolder(
        items: ArrayList<RenbevanListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
