/*
 * Lists one country's areas as title rows. putItems replaces the list and redraws every row, and
 * tapping a row starts AreaActivity for that area's id through the given activity.
 */
package kr.co.belrato.waug.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.databinding.CountryAreaItemBinding
import kr.co.belrato.waug.model.internal.continents.InCountryAreaModel
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * The areas of an opened country row (the country [countryAreaId], [countryName]); tapping one
 * opens its AreaActivity.
 */
class CountryAreaListAdapter(
    private val activity: FragmentActivity,
    countryAreaId: Long,
    countryName: String
) : RecyclerView.Adapter<BindingViewHolder<CountryAreaItemBinding>>() {

    private val items = arrayListOf<InCountryAreaModel>()

    /** Replaces the shown areas. */
    fun putItems(items: List<InCountryAreaModel>) {
        // Clearing before addAll means the list is replaced rather than appended to; passing an
        // empty list leaves no rows.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<CountryAreaItemBinding> =
        BindingViewHolder(CountryAreaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<CountryAreaItemBinding>, position: Int) {
        // Each bind sets the title and the listener together, so a recycled row never keeps the
        // previous area's title or id.
        val area = items[holder.bindingAdapterPosition]
        holder.binding.titleText.text = area.title
        // The listener captures this bind's area, so a rebind installs a new listener carrying the
        // new id.
        holder.binding.root.setOnClickListener { AreaActivity.start(activity, area.id) }
    }
}
