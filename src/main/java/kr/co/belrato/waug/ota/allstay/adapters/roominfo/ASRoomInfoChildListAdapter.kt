/*
 * Shows one row per child, each with a label numbered from one and a spinner of ages. The
 * caller-owned `children` list is read and written in place and holds one age value per child.
 * Each value maps to spinner position value plus one. Picking an age writes it back into the list
 * and then calls `onSelectedChildAge`. `refresh` rebinds every row after the caller changes the
 * list.
 */
package kr.co.belrato.waug.ota.allstay.adapters.roominfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.ItemRoomInfoChildBinding
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.StringResources
import childage.ASChildAgeSpinnerAdapter

internal class ASRoomInfoChildListAdapter(
    private val children: ArrayList<Int>,
    private val onSelectedChildAge: () -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemRoomInfoChildBinding>>() {

    /**
     * Rebinds all rows, since a change in the list's size or values is not reported row by row.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemRoomInfoChildBinding> {
        val binding =
            ItemRoomInfoChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemRoomInfoChildBinding>, position: Int) {
        with(holder.binding) {
            // The row's current adapter position indexes `children`, so the list and the rows must
            // stay the same length.
            val childAge = children[holder.bindingAdapterPosition]
            // The label counts from one: the row at position 0 gets 1.
            label.text = holder.itemView.context.getString(StringResources.childLabel, holder.bindingAdapterPosition + 1)

            spinner.apply {
                adapter = ASChildAgeSpinnerAdapter(this.context, this.resources.getStringArray(
                    AppArrayRes.childAgeList)).also {
                    // The stored age is shifted by one to get the spinner position, so a stored -1
                    // selects position 0 and a stored 3 selects position 4.
                    it.setSelectedPosition(childAge + 1)
                }
                setSelection(childAge + 1)
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        selectedView: View?,
                        position: Int,
                        id: Long
                    ) {
                        (this@apply.adapter as ASChildAgeSpinnerAdapter).setSelectedPosition(position)
                        children[holder.bindingAdapterPosition] = position - 1
                        // The callback takes no arguments, so the caller must read the updated
                        // `children` list itself.
                        onSelectedChildAge.invoke()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        // nop
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = children.size
}
