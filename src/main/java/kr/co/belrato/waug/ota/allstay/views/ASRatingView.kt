/*
 * Builds a vertical, radio-style list of rating filter rows and keeps it in sync with an
 * ASFilterModel's hotelRating. The rows are created once in init from a string array. Each row's
 * index in bindings is the link to RatingType: 0 is ALL, and 1 to 4 are UPPER_90 down to UPPER_60.
 * refreshView only redraws the selection. setFilterModel also wires the click handling that writes
 * the chosen rating back into the given model, so it must run before taps change anything.
 */
package kr.co.belrato.waug.ota.allstay.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import hj.RatingItemBinding
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.model.allstay.ASFilterModel
import types.CheckBoxState

class ASRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {

    /**
     * Row titles, in the same order as bindings.
     */
    private val items = ArrayList<String>()
    /**
     * One binding per title; the position in this list decides which rating the row stands for.
     */
    internal val bindings = ArrayList<RatingItemBinding>()

    init {
        orientation = VERTICAL
        items.addAll(context.resources.getStringArray(AppArrayRes.allstay_filter_rate))
        items.forEachIndexed { index, s ->
            val binding = RatingItemBinding.inflate(LayoutInflater.from(context), this, false)
            binding.checkView.setCheckType(CheckBoxState.RadioNonSelected)
            binding.tvRating.visibility = View.VISIBLE
            // Row 0 is the no-filter row and gets no score label; any index past 4 is hidden the
            // same way.
            when (index) {
                1 -> binding.tvRating.text = "9.0+"
                2 -> binding.tvRating.text = "8.0+"
                3 -> binding.tvRating.text = "7.0+"
                4 -> binding.tvRating.text = "6.0+"
                else -> binding.tvRating.visibility = View.GONE
            }
            binding.tvTitle.text = s
            bindings.add(binding)
        }
        // Rows are added only after all of them are inflated, so view order matches list order.
        for (binding in bindings) {
            addView(binding.root)
        }
    }

    /**
     * Selects exactly one row from the model and clears every other row; for example, UPPER_80
     * gives position 2.
     */
    fun refreshView(filterModel: ASFilterModel) {
        val targetPos = when (filterModel.hotelRating) {
            ASFilterModel.RatingType.ALL -> 0
            ASFilterModel.RatingType.UPPER_90 -> 1
            ASFilterModel.RatingType.UPPER_80 -> 2
            ASFilterModel.RatingType.UPPER_70 -> 3
            ASFilterModel.RatingType.UPPER_60 -> 4
        }
        bindings.forEachIndexed { index, binding ->
            binding.checkView.setChecked(if (index == targetPos) CheckBoxState.RadioSelected else CheckBoxState.RadioNonSelected)
        }
    }

    fun setFilterModel(filterModel: ASFilterModel) {
        // Only the matching row is set to selected here; the other rows keep their current state.
        bindings.forEachIndexed { index, binding ->
            val fcv = binding.checkView
            when (index) {
                1 -> if (filterModel.hotelRating == ASFilterModel.RatingType.UPPER_90) fcv.setChecked(CheckBoxState.RadioSelected)
                2 -> if (filterModel.hotelRating == ASFilterModel.RatingType.UPPER_80) fcv.setChecked(CheckBoxState.RadioSelected)
                3 -> if (filterModel.hotelRating == ASFilterModel.RatingType.UPPER_70) fcv.setChecked(CheckBoxState.RadioSelected)
                4 -> if (filterModel.hotelRating == ASFilterModel.RatingType.UPPER_60) fcv.setChecked(CheckBoxState.RadioSelected)
                else -> if (filterModel.hotelRating == ASFilterModel.RatingType.ALL) fcv.setChecked(CheckBoxState.RadioSelected)
            }
            // On a check change, the model is updated in place and every row is redrawn so only
            // this row stays selected. This gives radio behaviour across separate check views.
            binding.checkView.setOnCheckedChangeListener {
                filterModel.hotelRating = when (index) {
                    1 -> ASFilterModel.RatingType.UPPER_90
                    2 -> ASFilterModel.RatingType.UPPER_80
                    3 -> ASFilterModel.RatingType.UPPER_70
                    4 -> ASFilterModel.RatingType.UPPER_60
                    else -> ASFilterModel.RatingType.ALL
                }
                bindings.forEachIndexed { i, b ->
                    b.checkView.setChecked(if (i == index) CheckBoxState.RadioSelected else CheckBoxState.RadioNonSelected)
                }
            }
            // Tapping anywhere on the row toggles its check view, not only the check view itself.
            binding.root.setOnClickListener {
                binding.checkView.toggle()
            }
        }
    }

}
