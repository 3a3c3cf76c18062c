package kr.co.belrato.waug.ota.waus.adapters.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemWausAttrBinding
import viewholder.BindingViewHolder

/** The attributes (facility, service or attraction tags) of one [AttrGroup], one text per tag. */
class AttrAdapter(private val items: List<String>) : RecyclerView.Adapter<BindingViewHolder<ListItemWausAttrBinding>>() {

    /** A titled group of accommodation attributes, e.g. the facilities with their tags. */
    class AttrGroup {
        var title: String = ""
        val items: ArrayList<String> = arrayListOf()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemWausAttrBinding> =
        BindingViewHolder(ListItemWausAttrBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemWausAttrBinding>, position: Int) {
        holder.binding.txtAttr.text = items[position]
    }
}
