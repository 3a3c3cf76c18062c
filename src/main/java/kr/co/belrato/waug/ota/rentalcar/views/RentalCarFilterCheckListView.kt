/*
 * Shows a titled list of filter options, each with a check box and a name, backed by a
 * RecyclerView adapter created when the view is inflated. Callers pass FilterItem objects and a
 * callback through putItems. The adapter keeps its own list holding the same instances, so
 * toggling a row first updates that FilterItem's checked flag and then hands the row position and
 * new state to the callback. Inactive items are drawn unchecked in the inactive colour and do not
 * respond to clicks.
 */
package kr.co.belrato.waug.ota.rentalCar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.RentalCarFilterCheckListBinding
import databinding.RentalCarFilterItemBinding
import java.util.ArrayList
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.DrawableRes
import kr.co.belrato.waug.StyleableIds
import checkbox.CheckType

class RentalCarFilterCheckListView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {
    private val binding: RentalCarFilterCheckListBinding

    init {
        // The binding is inflated without attaching, so the title can be set from the styled
        // attributes first; its root is added to this layout at the end of init.
        binding = RentalCarFilterCheckListBinding.inflate(LayoutInflater.from(context), this, false)

        context.theme.obtainStyledAttributes(attrs, StyleableIds.RentalCarFilterCheckListView, 0, 0).run {
            try {
                binding.titleText.text = getString(StyleableIds.RentalCarFilterCheckListView_title)
                // The adapter is assigned only here, and putItems casts it back to
                // FilterListAdapter.
                binding.recyclerView.adapter = FilterListAdapter(context)
            } finally {
                // The TypedArray is recycled even if reading the title throws.
                recycle()
            }
        }

        addView(binding.root)
    }

    fun putItems(items: ArrayList<FilterItem>, onChangeItem: (Int, Boolean) -> Unit) {
        (binding.recyclerView.adapter as FilterListAdapter).setItems(items, onChangeItem)
    }

    /**
     * checked is changed by the adapter when a row is toggled, while isActive never changes after
     * construction.
     */
    class FilterItem(val name: String, private var checked: Boolean, val isActive: Boolean) {
        fun isChecked(): Boolean {
            return checked
        }

        fun setChecked(b: Boolean) {
            checked = b
        }

    }

    class FilterListAdapter(private val context: Context) : RecyclerView.Adapter<BindingViewHolder<RentalCarFilterItemBinding>>() {
        private var items: ArrayList<FilterItem>
        private var onChangeItem: ((Int, Boolean) -> Unit)? = null

        init {
            items = ArrayList<FilterItem>()
        }

        fun setItems(items: ArrayList<FilterItem>, onChangeItem: (Int, Boolean) -> Unit) {
            // The caller's list is copied into the adapter's own list, so later additions or
            // removals to it are not seen, but the FilterItem objects are shared; each call
            // redraws every row.
            this.items.clear()
            this.items.addAll(items)
            this.onChangeItem = onChangeItem
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: BindingViewHolder<RentalCarFilterItemBinding>, position: Int) {
            val binding: RentalCarFilterItemBinding = holder.binding
            // bindingAdapterPosition is read at bind time and again inside each listener, so a
            // click reports the row's current position, not the one it was bound at.
            val item: FilterItem = items.get(holder.bindingAdapterPosition)

            binding.checkBox.isActiveView = item.isActive
            // An inactive item always shows as unchecked even if its checked flag is true, and
            // that flag is left unchanged.
            binding.checkBox.setChecked(if (item.isActive) {
                if (item.isChecked()) CheckType.Checked else CheckType.None
            } else {
                CheckType.None
            })
            binding.nameText.setText(item.name)
            binding.nameText.setTextColor(ContextCompat.getColor(context, if (item.isActive) ColorRes.active_text else ColorRes.inactive_text))
            binding.checkBox.setOnCheckedChangeListener { checkType ->
                checkFilter(holder.bindingAdapterPosition, checkType == CheckType.Checked)
            }

            if (item.isActive) {
                binding.root.setBackgroundResource(DrawableRes.filter_item_background)
                binding.root.setOnClickListener {
                    // A row click flips the check box, then reports the state read back from it.
                    binding.checkBox.setChecked(if (binding.checkBox.currentCheckType == CheckType.Checked) CheckType.None else CheckType.Checked)
                    checkFilter(holder.bindingAdapterPosition, binding.checkBox.currentCheckType == CheckType.Checked)
                }
            } else {
                // Recycled holders may still carry an active row's background and click listener,
                // so both are cleared here.
                binding.root.background = null
                binding.root.setOnClickListener(null)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<RentalCarFilterItemBinding> {
            return BindingViewHolder(RentalCarFilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        private fun checkFilter(position: Int, checked: Boolean) {
            // The shared FilterItem is updated before the callback runs; the callback is skipped
            // until setItems has supplied one.
            items.get(position).setChecked(checked)

            onChangeItem?.invoke(position, checked)
        }
    }
}
