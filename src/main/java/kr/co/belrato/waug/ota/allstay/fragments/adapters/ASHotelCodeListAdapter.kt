/*
 * Lists hotel codes by name. Tapping a row replaces the search in the shared filter model with
 * that entry and then opens the hotel list screen. That screen finds the choice through the
 * `ASFilterManager` singleton, not through arguments.
 */
package kr.co.belrato.waug.ota.allstay.fragments.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.ListItemAsHotelCodeChildBinding
import filter.ASFilterManager
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO
import kr.co.belrato.waug.ota.allstay.ASHotelListActivity

internal class ASHotelCodeListAdapter(
    private val hotelCodes: ArrayList<ASSimpleSuggestItemDTO>
) : RecyclerView.Adapter<BindingViewHolder<ListItemAsHotelCodeChildBinding>>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ListItemAsHotelCodeChildBinding> {
        val binding =
            ListItemAsHotelCodeChildBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAsHotelCodeChildBinding>, position: Int) {
        with(holder.binding) {
            // The row's current adapter position indexes `hotelCodes`.
            val hotelCode = hotelCodes[holder.bindingAdapterPosition]

            name.text = hotelCode.name

            root.setOnClickListener {
                // Order matters here. `resetAllFilter` runs first so earlier filters are cleared.
                // Type, code and name are then set before `start`, so the new screen reads this
                // entry's values.
                ASFilterManager.getInstance().filterModel.let { model ->
                    model.resetAllFilter()
                    model.searchType = hotelCode.type
                    model.code = hotelCode.code
                    model.name = hotelCode.name
                    ASHotelListActivity.start(root.context)
                }
            }
        }
    }

    /**
     * One row per entry, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = hotelCodes.size
}
