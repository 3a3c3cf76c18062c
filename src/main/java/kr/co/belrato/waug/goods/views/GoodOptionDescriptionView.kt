/*
 * Vertical wrapper that inflates the option description layout unattached, adds its root in init
 * and offers one setter for the text.
 */
package kr.co.belrato.waug.goods.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.GoodOptionDescriptionBinding

class GoodOptionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayoutCompat(context, attrs) {
    private val binding = GoodOptionDescriptionBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        orientation = VERTICAL
        addView(binding.root)
    }

    fun setDescription(description: String) {
        binding.description.text = description
    }
}
