package kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.DelegateKorailTrainHeaderBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import korailmodels.RenbevanListItem
import korailmodels.RenbevanTrainHeaderModel
import viewholder.BindingViewHolder

/** The row above the trains' filter row; it binds nothing. */
class RenbevanTrainHeaderDelegate : AdapterDelegate<ArrayList<RenbevanListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        DelegateKorailTrainHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<RenbevanListItem>, position: Int) =
        items[position] is RenbevanTrainHeaderModel

    override fun onBindViewHolder(
        items: ArrayList<RenbevanListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
