/*
 * Builds a goods option section in code: init inflates a layout, fills its option list from the
 * detail model's symbol and the options, wires a toggle button only for long lists, then adds the
 * inflated root as this view's child.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import java.util.ArrayList
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.goods.InGoodOptionModel
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailModel
import databinding.GoodDetailOptionsBinding

@SuppressLint("ViewConstructor")
class GoodDetailOptionsView(activity: Activity, parent: ViewGroup, goodDetailModel: InGoodDetailModel, optionList: ArrayList<InGoodOptionModel>) : LinearLayoutCompat(activity) {

    private val binding = GoodDetailOptionsBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {
        binding.optionListView.putItems(goodDetailModel.symbol, optionList)

        // more option 버튼 표시/ 숨김 처리
        if (optionList.size > 4) {
            binding.moreOptionsButton.visibility = View.VISIBLE
            binding.moreOptionsButton.setOnClickListener {
                // The list's toggle reports whether it is now expanded, and that one flag sets
                // both the button label and the extra layout's visibility.
                val isExtend = binding.optionListView.toggleMoreOption()
                binding.moreOptionsText.setText(if (isExtend) R.string.term_fold else R.string.term_more_options)
                binding.moreOptionsLayout.visibility = if (isExtend) View.VISIBLE else View.GONE
            }
        } else {
            // With four or fewer options the button stays gone, so the list cannot be toggled.
            binding.moreOptionsButton.visibility = View.GONE
        }

        addView(binding.root)
    }

}
