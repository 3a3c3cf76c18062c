/*
 * Lists the initials taken from the pass countries once at construction and reuses the country row
 * layout for each. The list is fixed, so a tap passes the tapped initial string to the owner
 * rather than filtering here.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.RailEuropePassCountryItemBinding
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity
import viewholder.BindingViewHolder

/** The initials of the single countries; a tap hands the initial to [onClick]. */
class RailEuropePassCountrySearchAdapter(
    context: Context,
    countries: PassCountriesEntity,
    private val onClick: (String) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<RailEuropePassCountryItemBinding>>() {

    /**
     * The inflater comes from the constructor's context rather than the parent's, so rows take
     * that context's theme.
     */
    private val inflater = LayoutInflater.from(context)
    private val initials = countries.getInitialSoundList()

    override fun getItemCount(): Int = initials.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(RailEuropePassCountryItemBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<RailEuropePassCountryItemBinding>, position: Int) {
        val initial = initials[position]
        holder.binding.tvTitle.text = initial
        holder.binding.root.setOnClickListener { onClick(initial) }
    }
}
