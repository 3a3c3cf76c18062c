/*
 * Shows a tree of filter categories as nested RecyclerViews, where each row has a tri-state
 * checkbox and, when it has subcategories, a child list driven by another instance of this
 * adapter. Checking a "check" row pushes the state down to every descendant through checkAll. Each
 * child adapter reports its combined state back up through the listener its parent row gave it,
 * and that row passes it further up through sendCheckedValueToParent. All check state lives in the
 * checkedType fields of the DTO lists passed in, so the adapters change the caller's data
 * directly. A null listener marks the top-level list.
 */
package kr.co.belrato.waug.specials.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.SpecialFilterItemBinding
import kr.co.belrato.core.data.model.response.specials.SpecialPageCategoryDTO
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.DrawableRes
import types.CheckBoxState

/**
 * The categories list is held by reference and changed in place; child adapters share the
 * subCategory lists of these same DTOs.
 */
class SpecialFilterItemListAdapter(
    internal val categories: ArrayList<SpecialPageCategoryDTO>,
    private val checkedChangeListener: ((CheckBoxState) -> Unit)? = null
) :
    RecyclerView.Adapter<BindingViewHolder<SpecialFilterItemBinding>>() {

    /**
     * Sets every category at this level, and recursively all descendants, to checkType, then
     * rebinds this level. Rebinding builds new child adapters from the changed DTOs, so nested
     * rows show the new state too.
     */
    internal fun checkAll(checkType: CheckBoxState) {
        checkChildView(categories, checkType)
        notifyDataSetChanged()
    }

    /**
     * Walks the tree depth first through subCategory, and an empty list ends a branch; a category
     * tree containing a cycle would recurse without end.
     */
    private fun checkChildView(list: ArrayList<SpecialPageCategoryDTO>, checkType: CheckBoxState) {
        if (list.isEmpty().not()) {
            list.forEach {
                it.checkedType = checkType
                checkChildView(it.subCategory, checkType)
            }
        }
    }

    /**
     * Combines only this level's direct states. For example, with 3 rows: 0 checked and 1 partial
     * gives partial, 3 checked gives checked, 1 checked gives partial, and none of either gives
     * non-checked. Nothing is sent at the top level, where the listener is null.
     */
    internal fun sendCheckedValueToParent() {
        //상위 부모에 자신의 값에 대해서 전달하기
        var checkBoxCheckedCount = 0
        var checkBoxPartialCheckedCount = 0
        categories.forEach {
            if (it.checkedType == CheckBoxState.CheckBoxChecked) {
                checkBoxCheckedCount++
            }

            if (it.checkedType == CheckBoxState.CheckBoxPartialChecked) {
                checkBoxPartialCheckedCount++
            }
        }

        checkedChangeListener?.invoke(
            when {
                // Testing for zero checked first means an empty list reports NonChecked rather
                // than matching the size test as Checked.
                checkBoxCheckedCount == 0 -> {
                    if (checkBoxPartialCheckedCount > 0) {
                        CheckBoxState.CheckBoxPartialChecked
                    } else {
                        CheckBoxState.CheckBoxNonChecked
                    }
                }
                checkBoxCheckedCount == categories.size -> {
                    CheckBoxState.CheckBoxChecked
                }
                else -> CheckBoxState.CheckBoxPartialChecked
            }
        )
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<SpecialFilterItemBinding>,
        position: Int
    ) {
        val binding = holder.binding
        // Shadows the parameter with the holder's current adapter position; the radio branch reads
        // it again at click time to skip the clicked row.
        val position = holder.bindingAdapterPosition
        val category = categories[position]

        //자신의 체크 상태 설정하기
        binding.cellCheckBox.setCheckType(category.checkedType)
        // The new state is written into the DTO before anything else, so checkAll and
        // sendCheckedValueToParent below see it.
        binding.cellCheckBox.setOnCheckedChangeListener {
            //현재 자신의 부모에 값 전달하기
            category.checkedType = it
            // The category's checkType string picks the behaviour: "check" cascades down and up,
            // "radio" is exclusive among siblings, and "none" rows only expand on tap.
            if (category.checkType == "check") {
                //해당 Item의 자식 아이템들 동기화 시키기
                (binding.childList.adapter as? SpecialFilterItemListAdapter)?.checkAll(category.checkedType)

                // 현재 자신이 체크가 되었다면 자식들을 열어주기
                if (category.checkedType == CheckBoxState.CheckBoxChecked) {
                    // Only expands on check; unchecking leaves the child list open or closed as it
                    // was.
                    binding.childList.visibility = View.VISIBLE
                    binding.collapseImageView.setImageResource(DrawableRes.listOpenedIcon)
                }

                sendCheckedValueToParent()
            } else if (category.checkType == "radio") {
                //라디오 버튼 형식은 자기 자신만 체크가 되게 하고 나머지는 빼주기
                categories.forEachIndexed { index, dto ->
                    if (index == holder.bindingAdapterPosition) return@forEachIndexed

                    // Only siblings in RadioSelected are reset; the clicked row keeps the state
                    // the checkbox gave it, and the rebind below redraws all rows.
                    if (dto.checkedType == CheckBoxState.RadioSelected) {
                        dto.checkedType = CheckBoxState.RadioNonSelected
                    }
                }

                notifyDataSetChanged()
            }

        }

        binding.cellTextView.text = category.title
        // A null listener means this is the root list, so top-level rows get the parent colour and
        // nested rows the child colour.
        binding.cellTextView.setTextColor(
            ContextCompat.getColor(
                binding.cellTextView.context,
                if (checkedChangeListener == null) {
                    ColorRes.parentCategoryText
                } else {
                    ColorRes.childCategoryText
                }
            )
        )

        if (category.subCategory.isEmpty()) {
            // Resets a recycled holder that may last have shown a category with children.
            binding.childList.adapter = null
            binding.childList.visibility = View.GONE
            binding.collapseImageView.visibility = View.GONE
            binding.collapseImageView.setOnClickListener(null)
        } else {
            // A new child adapter is made on each bind over the same subCategory list. Its
            // callback acts only for "check" parents: it copies the children's combined state into
            // this row, updates the checkbox, and reports further up.
            binding.childList.adapter =
                SpecialFilterItemListAdapter(category.subCategory) {
                    if (category.checkType == "check") {
                        category.checkedType = it
                        binding.cellCheckBox.setChecked(category.checkedType)
                        if (category.checkedType == CheckBoxState.CheckBoxChecked) {
                            binding.childList.visibility = View.VISIBLE
                            binding.collapseImageView.setImageResource(DrawableRes.listOpenedIcon)
                        }

                        sendCheckedValueToParent()
                    }
                }
            // Expansion is recomputed on every bind, so a manual open or close is lost whenever
            // this row is rebound.
            if (category.isCheckedChildren()) {
                //자신이 속해 있는 Depth 2에 아이템이 체크가 되어 있는 상태면 펼쳐줌
                binding.childList.visibility = View.VISIBLE
                binding.collapseImageView.setImageResource(DrawableRes.listOpenedIcon)
            } else {
                binding.childList.visibility = View.GONE
                binding.collapseImageView.setImageResource(DrawableRes.listClosedIcon)
            }

            binding.collapseImageView.visibility = View.VISIBLE

            binding.collapseImageView.setOnClickListener {
                if (binding.childList.visibility == View.VISIBLE) {
                    binding.childList.visibility = View.GONE
                    binding.collapseImageView.setImageResource(DrawableRes.listClosedIcon)
                } else {
                    binding.childList.visibility = View.VISIBLE
                    binding.collapseImageView.setImageResource(DrawableRes.listOpenedIcon)
                }
            }

        }

        // "none" rows toggle their child list on tap; every other row forwards the tap to its
        // checkbox, which runs the listener above.
        if (category.checkType == "none") {
            binding.root.setOnClickListener {
                if (category.subCategory.isNotEmpty()) {
                    if (binding.childList.visibility == View.VISIBLE) {
                        binding.childList.visibility = View.GONE
                        binding.collapseImageView.setImageResource(DrawableRes.listClosedIcon)
                    } else {
                        binding.childList.visibility = View.VISIBLE
                        binding.collapseImageView.setImageResource(DrawableRes.listOpenedIcon)
                    }
                }
            }
        } else {
            binding.root.setOnClickListener {
                binding.cellCheckBox.toggle()
            }
        }

    }

    /**
     * Every row inflates the same layout; viewType is not used.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<SpecialFilterItemBinding> = BindingViewHolder(
        SpecialFilterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )
}
