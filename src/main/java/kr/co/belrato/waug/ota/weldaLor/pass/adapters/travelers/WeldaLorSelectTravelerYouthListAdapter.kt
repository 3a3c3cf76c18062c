/*
 * Shows one numbered row per youth traveler, each with an age-select button, and reports that
 * row's position and current age to the caller through onClick when the button is tapped. The
 * caller replaces the whole list with putItems, which redraws every row. When a traveler has no
 * age yet, null is passed as the button text instead of a formatted age.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.adapters.travelers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.TravelerYouthItemBinding
import viewholder.BindingViewHolder
import kr.co.belrato.core.data.model.request.weldaLor.PassTravelerBody
import kr.co.belrato.waug.R
import ui.applyTitleView

/**
 * onClick gets the row's adapter position and that traveler's age, which is null if no age has
 * been chosen yet.
 */
class WeldaLorSelectTravelerYouthListAdapter(private val onClick: (Int, Int?) -> Unit): RecyclerView.Adapter<BindingViewHolder<TravelerYouthItemBinding>>() {

    private val items = ArrayList<PassTravelerBody>()

    override fun getItemCount(): Int = items.size

    /**
     * Copies the entries into the adapter's own list, so later additions or removals on the
     * caller's list are not shown until putItems runs again.
     */
    fun putItems(items: ArrayList<PassTravelerBody>) {
        this.items.apply {
            clear()
            addAll(items)
        }

        // No diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<TravelerYouthItemBinding> {
        val binding = TravelerYouthItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<TravelerYouthItemBinding>, position: Int) {
        with(holder.binding) {
            val item = items[holder.bindingAdapterPosition]

            with(root) {
                // Rows are numbered from 1, so position 0 gets the youth label followed by "1".
                tvTitle.text = "${context.getString(R.string.youth_traveler_label)} ${holder.bindingAdapterPosition + 1}"

                // Age is null until chosen, which makes the button text null rather than a
                // formatted age.
                btnSelectAge.applyTitleView(titleResId = R.string.select_age, iconResId = R.drawable.select_age_icon, backgroundResId = R.drawable.select_age_background, text = item.age?.let {
                    context.getString(R.string.age_format, it)
                }) { onClick(holder.bindingAdapterPosition, item.age) }
            }
        }
    }
}
