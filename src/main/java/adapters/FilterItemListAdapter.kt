package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemWausFilterCheckBinding
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.model.waus.WausFilterModel
import types.CheckBoxState
import viewholder.BindingViewHolder

/**
 * The tags of one filter group ([type]: "property", "service", "facility" or "attraction") of
 * [filterModel] as check rows, each with how many of the loaded accommodations carry it. Checking a
 * row selects its tag in the model itself. Folded, the list shows its first [FOLDED_COUNT] tags;
 * [moreButton] unfolds and folds it, and is hidden when there is nothing more to show.
 */
class FilterItemListAdapter(
    filterModel: WausFilterModel,
    type: String,
    private val moreButton: TextView
) : RecyclerView.Adapter<BindingViewHolder<ListItemWausFilterCheckBinding>>() {

    private val tags = filterModel.getFilterItems(type)
    private var isFolding = true

    init {
        moreButton.visibility = if (tags.size > FOLDED_COUNT) View.VISIBLE else View.GONE
        setMoreButton()
        moreButton.setOnClickListener {
            isFolding = !isFolding
            setMoreButton()
            notifyDataSetChanged()
        }
    }

    private fun setMoreButton() {
        moreButton.text = moreButton.context.getString(
            if (isFolding) StringResources.facilitiesMore else StringResources.facilitiesFold
        )
        moreButton.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(
                moreButton.context,
                if (isFolding) DrawableRes2.foldedArrow else DrawableRes2.unfoldedArrow
            ),
            null
        )
    }

    override fun getItemCount(): Int = if (isFolding) minOf(tags.size, FOLDED_COUNT) else tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemWausFilterCheckBinding> {
        val binding = ListItemWausFilterCheckBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.cb.setCheckType(CheckBoxState.CheckBoxNonChecked)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemWausFilterCheckBinding>, position: Int) {
        val binding = holder.binding
        val tag = tags[position]
        binding.tv.text = "${tag.name} (${tag.count})"
        binding.cb.setChecked(if (tag.selected) CheckBoxState.CheckBoxChecked else CheckBoxState.CheckBoxNonChecked)
        binding.cb.setOnCheckedChangeListener { tag.selected = it == CheckBoxState.CheckBoxChecked }
        binding.root.setOnClickListener { binding.cb.toggle() }
    }

    private companion object {
        const val FOLDED_COUNT = 5
    }
}
