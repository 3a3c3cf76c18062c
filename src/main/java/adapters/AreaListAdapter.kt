/*
 * putItems copies the given areas into the adapter's own list. Each bind sets the row's title,
 * loads its image through ImageLoader and sets a click listener for that row's area.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.MainAreaItemBinding
import kr.co.belrato.core.data.model.response.continents.CountryAreaDTO
import kr.co.belrato.waug.util.ImageLoader
import viewholder.BindingViewHolder

/** The areas of the selected country; tapping one hands it to [onClickArea]. */
class AreaListAdapter(
    private val onClickArea: (CountryAreaDTO) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<MainAreaItemBinding>>() {

    private val items = ArrayList<CountryAreaDTO>()

    /** Replaces the shown areas. */
    fun putItems(items: List<CountryAreaDTO>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<MainAreaItemBinding> =
        BindingViewHolder(MainAreaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<MainAreaItemBinding>, position: Int) {
        val area = items[holder.bindingAdapterPosition]
        holder.binding.titleText.text = area.title
        ImageLoader.load(holder.binding.imgArea, area.pcTitleImageFullPath)
        // The listener holds the area of this bind and is set again on every bind, so a recycled
        // row reports the area it shows now.
        holder.binding.root.setOnClickListener { onClickArea(area) }
    }

    override fun getItemCount(): Int = items.size
}
