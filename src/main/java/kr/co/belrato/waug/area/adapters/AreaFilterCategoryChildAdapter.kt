/*
 * Shows a fixed list of child area categories, each with a tri-state checkbox, and writes each
 * change straight into its DTO. Every change from the checkbox or a row tap ends in sendParent.
 * sendParent counts the checked children and reports one aggregate state through onChildChecked.
 * checkAll pushes a state from the parent down to every child without reporting back.
 */
package kr.co.belrato.waug.area.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import viewholder.BindingViewHolder

import databinding.AreaCategoryChildBinding

import kr.co.belrato.core.data.model.response.areas.AreaCategoryDTO

import checkbox.CheckType

/**
 * 지역 하위 카테고리
 */
class AreaFilterCategoryChildAdapter(
    private val items: List<AreaCategoryDTO>,
    private val onChildChecked: (CheckType) -> Unit
): RecyclerView.Adapter<BindingViewHolder<AreaCategoryChildBinding>>() {

    override fun getItemCount() = items.size

    /**
     * Does not call onChildChecked.
     */
    fun checkAll(checkedType: CheckType) {
        items.forEach { it.checkedType = checkedType }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AreaCategoryChildBinding>, position: Int) {
        val binding = holder.binding
        val dto = items[holder.bindingAdapterPosition]

        binding.checkBox.setChecked(dto.checkedType)

        binding.checkBox.setOnCheckedChangeListener { type ->
            dto.checkedType = type
            sendParent()
        }

        binding.tvValue.text = dto.value
        binding.root.setOnClickListener {
            // A row tap only toggles. None and Partial both become Checked, and Checked becomes
            // None, so a tap never produces Partial.
            dto.checkedType = when (dto.checkedType) {
                CheckType.None, CheckType.Partial -> CheckType.Checked
                CheckType.Checked -> CheckType.None
            }

            // The tap bypasses the checkbox, so the box is redrawn from the DTO.
            binding.checkBox.setChecked(dto.checkedType)
            sendParent()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AreaCategoryChildBinding> {
        val binding = AreaCategoryChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    private fun sendParent() {
        // Partial children count as unchecked. With 3 children, 1 checked gives Partial and 3
        // gives Checked. An empty list gives None, because the zero test comes before the size
        // test.
        val checkedCount = items.count { it.checkedType == CheckType.Checked }
        val type = when {
            checkedCount == 0 -> CheckType.None
            checkedCount == items.size -> CheckType.Checked
            else -> CheckType.Partial
        }

        onChildChecked(type)
    }
}
