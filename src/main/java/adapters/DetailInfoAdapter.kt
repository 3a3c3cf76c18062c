package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.databinding.DetailInfoItemBinding
import kr.co.belrato.waug.databinding.DetailInfoPairItemBinding
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import viewholder.BindingViewHolder

/** Labelled groups of title/value rows (booking and buyer details). */
class DetailInfoAdapter() : RecyclerView.Adapter<BindingViewHolder<DetailInfoItemBinding>>() {

    /** One group: [label] (hidden when empty) over its [pairs] of title and value. */
    data class DetailInfoItem(val label: String, val pairs: List<Pair<String, String>>) {
        /** A group built from title/value rows, e.g. the reservation detail lists of the bookings. */
        constructor(label: String, keyValues: Collection<KeyValueListAdapter.KeyValueItem>) :
            this(label, keyValues.map { it.key to it.value })
    }

    private val items = mutableListOf<DetailInfoItem>()

    /** An adapter that starts with [items]. */
    constructor(items: List<DetailInfoItem>) : this() {
        this.items.addAll(items)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun putItems(items: List<DetailInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(DetailInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BindingViewHolder<DetailInfoItemBinding>, position: Int) {
        val item = items[position]
        with(holder.binding) {
            tvLabel.text = item.label
            tvLabel.isVisible = item.label.isNotEmpty()
            layoutPairs.removeAllViews()
            item.pairs.forEach { (title, value) ->
                DetailInfoPairItemBinding.inflate(LayoutInflater.from(root.context), layoutPairs, false).apply {
                    tvTitle.text = title
                    tvValue.text = value
                    layoutPairs.addView(root)
                }
            }
        }
    }
}
