/*
 * A LinearLayoutCompat that inflates one title, value and divider row and adds it as its only
 * child. At construction the title text and divider visibility are read from XML styleable
 * attributes, and the setters can change the title, value and divider afterwards. The value text
 * is set only through the setters.
 */
package kr.co.belrato.waug.ticket.views

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.ReservationDetailCellBinding
import kr.co.belrato.waug.R

class WaugReservationDetailCellView: LinearLayoutCompat {

    private lateinit var viewBinding: ReservationDetailCellBinding

    constructor(context: Context): super(context) {
        // Instances built in code get full width and wrap-content height. Instances inflated from
        // XML take their layout params from the parent instead.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet? = null) {
        val inflater = LayoutInflater.from(context)
        // The row is not attached during inflation. It is added explicitly at the end of init,
        // after its title and divider are set.
        val binding = ReservationDetailCellBinding.inflate(inflater, this, false)
        // Views built in code pass a null attribute set, so the defaults apply: an empty title and
        // a visible divider.
        val attr = context.theme.obtainStyledAttributes(attributeSet, R.styleable.WaugReservationDetailCellView, 0, 0)
        try {
            val titleText = attr.getString(R.styleable.WaugReservationDetailCellView_rdc_title)?:""
            val divider = attr.getBoolean(R.styleable.WaugReservationDetailCellView_rdc_divider, true)

            binding.title.text = titleText
            binding.divider.visibility = when(divider) {
                true -> View.VISIBLE
                // INVISIBLE rather than GONE keeps the divider's space, so the row height is the
                // same either way.
                false -> View.INVISIBLE
            }
        } finally {
            // Recycling happens in finally, so the TypedArray is released even if reading or
            // binding throws.
            attr.recycle()
        }
        viewBinding = binding
        addView(binding.root)
    }

    fun setValue(text: String) {
        viewBinding.value.text = text
    }

    /**
     * This overload keeps span styling, such as text built from HTML, which the String overload
     * would not carry.
     */
    fun setValue(text: Spanned) {
        viewBinding.value.text = text
    }

    fun setDivider(visible: Boolean) {
        viewBinding.divider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTitle(title: String) {
        viewBinding.title.text = title
    }
}
