package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.RailEuropePassCountryItemBinding
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity.CellEntity
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity.Companion.toAdapterData
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity.PassCountryEntity
import viewholder.BindingViewHolder

/**
 * One group of the pass countries (popular, multi-country or single countries by initial); a
 * cell's title is a header row, its countries the rows under it; a tap on a country hands it to
 * [onClick].
 */
class RailEuropePassCountriesListAdapter(
    private val countries: PassCountriesEntity,
    private val onClick: (PassCountryEntity) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<RailEuropePassCountryItemBinding>>() {

    /** A header (its title) or a country. */
    private val rows = ArrayList<Any>()

    fun showPopular() = show(countries.popular.toAdapterData())

    fun showMulti() = show(countries.multi.toAdapterData())

    fun showSingle() = show(countries.getCountriesByInitialSound())

    /** The single countries of the initial [key] only. */
    fun filter(key: String) = show(countries.getCountriesByInitialSound(key))

    private fun show(cells: List<CellEntity>) {
        rows.clear()
        cells.forEach { cell ->
            cell.title?.let { rows.add(it) }
            rows.addAll(cell.countries)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(RailEuropePassCountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<RailEuropePassCountryItemBinding>, position: Int) {
        when (val row = rows[position]) {
            is PassCountryEntity -> {
                holder.binding.tvTitle.text = row.label
                holder.binding.root.setOnClickListener { onClick(row) }
            }
            else -> {
                holder.binding.tvTitle.text = row.toString()
                holder.binding.root.setOnClickListener(null)
            }
        }
    }
}
