/*
 * Provides a minus/plus stepper that keeps an integer count between min and max and shows it in a
 * text view. The initial count and bounds come from XML attributes, and the setters clamp the
 * count again whenever a bound or value changes. Button taps change the count by one and report
 * through OnCountingClickListener. The setters update only the display and notify no listener.
 */
package kr.co.belrato.waug.ota.allstay.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import hj.CountingViewBinding
import kr.co.belrato.waug.StyleableIds

class CountingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {

    interface OnCountingClickListener {
        fun onIncrement()
        fun onDecrement()
    }

    var onCountingClickListener: OnCountingClickListener? = null
    private val binding = CountingViewBinding.inflate(LayoutInflater.from(context), this, false)
    /**
     * These defaults allow any non-negative count until XML or the setters narrow the range.
     */
    private var max = Int.MAX_VALUE
    private var count = 0
    private var min = 0
    var onClickPlus: (() -> Unit)? = null

    init {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.CountingView, 0, 0)
        try {
            count = a.getInt(StyleableIds.CountingView_count, 0)
            max = a.getInt(StyleableIds.CountingView_max, Int.MAX_VALUE)
            min = a.getInt(StyleableIds.CountingView_min, 0)
            // The XML count is clamped into the bounds; for example, count 5 with max 3 starts at
            // 3.
            if (count < min) {
                count = min
            } else if (count > max) {
                count = max
            }
            binding.tvCount.text = count.toString()
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            a.recycle()
        }
        // Minus does nothing at min, so onDecrement fires only when the count actually changed.
        binding.btnMinus.setOnClickListener {
            if (count > min) {
                count--
                binding.tvCount.text = count.toString()
                onCountingClickListener?.onDecrement()
            }
        }
        binding.btnPlus.setOnClickListener {
            if (count < max) {
                count++
                binding.tvCount.text = count.toString()
                onCountingClickListener?.onIncrement()
            }
            // onClickPlus runs on every plus tap, including taps ignored because the count is
            // already at max.
            onClickPlus?.invoke()
        }
        addView(binding.root)
    }

    /**
     * Clamps into the current bounds; for example, with min 1 and max 4, setCount(7) shows 4 and
     * setCount(0) shows 1.
     */
    fun setCount(count: Int) {
        this.count = count
        if (count < min) {
            this.count = min
        } else if (count > max) {
            this.count = max
        }
        binding.tvCount.text = this.count.toString()
    }

    /**
     * Only lowers the count when it exceeds the new max; min is not checked here.
     */
    fun setMax(max: Int) {
        this.max = max
        if (count > max) {
            this.count = max
        }
        binding.tvCount.text = this.count.toString()
    }

    /**
     * Only raises the count when it is below the new min; max is not checked here.
     */
    fun setMin(min: Int) {
        this.min = min
        if (count < min) {
            this.count = min
        }
        binding.tvCount.text = this.count.toString()
    }

}
