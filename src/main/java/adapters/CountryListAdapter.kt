/*
 * Tracks one selected position and sets the name view's selected state from it. A tap on another
 * country moves the selection, redraws every row so the old one is cleared, then reports the new
 * country's areas.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.MainCountryItemBinding
import kr.co.belrato.core.data.model.response.continents.CountryAreaDTO
import kr.co.belrato.core.data.model.response.continents.CountryDTO
import viewholder.BindingViewHolder

/**
 * The countries of a continent. The first starts selected; tapping another selects it and hands
 * its areas to [onSelectCountry].
 */
class CountryListAdapter(
    private val countries: List<CountryDTO>,
    private val onSelectCountry: (List<CountryAreaDTO>) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<MainCountryItemBinding>>() {

    /**
     * Starts at 0 without calling onSelectCountry, and a tap on the first country while it is
     * selected returns early. So this adapter does not report the first country's areas until the
     * selection moves back to it.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<MainCountryItemBinding> =
        BindingViewHolder(MainCountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<MainCountryItemBinding>, position: Int) {
        val country = countries[holder.bindingAdapterPosition]
        holder.binding.nameText.apply {
            text = country.name
            isSelected = selectedPosition == holder.bindingAdapterPosition
            setOnClickListener {
                if (selectedPosition == holder.bindingAdapterPosition) return@setOnClickListener
                selectedPosition = holder.bindingAdapterPosition
                // The whole list is redrawn, not two item changes, because the old selected
                // position has just been overwritten.
                notifyDataSetChanged()
                onSelectCountry(country.areas)
            }
        }
    }

    override fun getItemCount(): Int = countries.size
}
