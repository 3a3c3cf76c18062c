package korailadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import checkbox.CheckType
import databinding.ListItemKorailTrainTypeBinding
import kr.co.belrato.waug.ota.renbevan.models.RenbevanTrainFiltersModel
import viewholder.BindingViewHolder

/** The train filter's train groups, one checkable row each: checking a row selects its group in the filter model. */
class RenbevanTrainTypeListAdapter(
    private val trainGroupTypes: List<RenbevanTrainFiltersModel.TrainGroupType>
) : RecyclerView.Adapter<BindingViewHolder<ListItemKorailTrainTypeBinding>>() {

    override fun getItemCount(): Int = trainGroupTypes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemKorailTrainTypeBinding> =
        BindingViewHolder(ListItemKorailTrainTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemKorailTrainTypeBinding>, position: Int) {
        val binding = holder.binding
        val group = trainGroupTypes[position]
        binding.nameText.text = group.name
        binding.checkBox.setChecked(if (group.isSelected) CheckType.Checked else CheckType.None)
        binding.checkBox.setOnCheckedChangeListener {
            trainGroupTypes[holder.bindingAdapterPosition].isSelected = it == CheckType.Checked
        }
        // A tap anywhere on the row flips the box and selects or clears the group.
        binding.root.setOnClickListener {
            binding.checkBox.setChecked(if (binding.checkBox.currentCheckType == CheckType.Checked) CheckType.None else CheckType.Checked)
            trainGroupTypes[holder.bindingAdapterPosition].isSelected = binding.checkBox.currentCheckType == CheckType.Checked
        }
    }
}
