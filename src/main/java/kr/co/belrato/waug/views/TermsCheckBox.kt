/*
 * Row with a check image and a name label. It is inflated from TermsCheckBoxBinding and set up
 * from XML with a name, an initial check, bold text and a checked drawable. A tap toggles
 * isChecked, swaps the image and notifies the listener. setTermsChecked and reset change the state
 * and image without notifying.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.TermsCheckBoxBinding
import kr.co.belrato.waug.R

class TermsCheckBox(
    context: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {
    private val binding: TermsCheckBoxBinding
    private var onCheckListener: ((checked: Boolean) -> Unit)? = null
    /**
     * Assigning this directly does not change the image, while setTermsChecked updates both.
     */
    var isChecked = false
    /**
     * The checkBoxSrc attribute can replace this checked image, but the unchecked image is fixed.
     */
    private var checkedResId = R.drawable.ic_terms_checked

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without attaching, so the root can be added with addView at the end of init.
        binding = TermsCheckBoxBinding.inflate(layoutInflater, this, false)
        context.theme.obtainStyledAttributes(attrs, R.styleable.TermsCheckBox, 0, 0).apply {
            try {
                val name = getString(R.styleable.TermsCheckBox_checkBoxName)
                val checked =
                    getBoolean(R.styleable.TermsCheckBox_checkBoxChecked, false)
                val bold = getBoolean(R.styleable.TermsCheckBox_checkBoxBold, false)
                checkedResId =
                    getResourceId(R.styleable.TermsCheckBox_checkBoxSrc, R.drawable.ic_terms_checked)
                binding.tvName.text = name
                isChecked = checked
                binding.ivCheck.setImageResource(if (isChecked) checkedResId else R.drawable.ic_terms_unchecked)
                binding.tvName.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
            } finally {
                recycle()
            }
        }

        setOnClickListener {
            isChecked = !isChecked
            binding.ivCheck.setImageResource(if (isChecked) checkedResId else R.drawable.ic_terms_unchecked)
            onCheckListener?.let {
                it(isChecked)
            }
        }
        addView(binding.root)
    }

    fun setName(name: String) {
        binding.tvName.text = name
    }

    /**
     * Same as setTermsChecked(false), and the listener is not called.
     */
    fun reset() {
        isChecked = false
        binding.ivCheck.setImageResource(R.drawable.ic_terms_unchecked)
    }

    fun setOnCheckListener(onCheckListener: (checked: Boolean) -> Unit) {
        this.onCheckListener = onCheckListener
    }

    fun setTermsChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        binding.ivCheck.setImageResource(if (isChecked) checkedResId else R.drawable.ic_terms_unchecked)
    }
}
