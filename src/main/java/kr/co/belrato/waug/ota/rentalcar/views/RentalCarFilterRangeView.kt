/*
 * Shows a named two-handle range seek bar with a unit label and a text of the selected range. The
 * seek bar works in offsets from the filter minimum. setView converts absolute bounds and defaults
 * into offsets, and the change listener adds the minimum back, rounds, updates the text and passes
 * both values to the caller's callback. Values appear as formatted prices when the isPrice
 * attribute is set and as plain integers otherwise.
 */
package kr.co.belrato.waug.ota.rentalCar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.RentalCarFilterRangeBinding
import kotlin.math.round
import kr.co.belrato.waug.StyleableIds
import seekbar.RangeSeekbarChangeListener
import price.formatPrice

class RentalCarFilterRangeView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {
    private val binding: RentalCarFilterRangeBinding
    private var filterMinValue = 0
    private var filterMaxValue = 0
    private var onChange: ((Int, Int) -> Unit)? = null
    /**
     * The first seek bar callback in this view's lifetime is ignored and clears this flag; later
     * setView calls do not reset it.
     */
    private var isFirstRunSeekBar = true
    private var isPrice = false
    /**
     * A format with two string placeholders, filled with the start and end values; it stays empty
     * until setView is called.
     */
    private var rangeTextFormat = ""
    private var steps = 1

    init {
        binding = RentalCarFilterRangeBinding.inflate(LayoutInflater.from(context), this, false)

        context.theme.obtainStyledAttributes(attrs, StyleableIds.RentalCarFilterRangeView, 0, 0).run {
            try {
                val rangeName = getString(StyleableIds.RentalCarFilterRangeView_rangeName)
                val rangeUnit = getString(StyleableIds.RentalCarFilterRangeView_rangeUnit)
                isPrice = getBoolean(StyleableIds.RentalCarFilterRangeView_isPrice, false)
                steps = getInt(StyleableIds.RentalCarFilterRangeView_steps, 1)

                binding.nameText.text = rangeName
                binding.unitText.text = rangeUnit
            } finally {
                recycle()
            }
        }


        // steps comes from the styled attribute, with a default of 1, and is passed to the seek
        // bar as a float.
        binding.seekbar.steps = steps.toFloat()
        addView(binding.root)
    }

    private fun setPriceRangeText(startPrice: Int, endPrice: Int) {
        binding.rangeText.text = String.format(rangeTextFormat, if (isPrice) startPrice.formatPrice else startPrice.toString(), if (isPrice) endPrice.formatPrice else endPrice.toString())
    }

    fun setView(rangeTextFormat: String, minValue: Int, maxValue: Int, defaultMin: Int?, defaultMax: Int?, onChange: (Int, Int) -> Unit) {
        this.rangeTextFormat = rangeTextFormat
        filterMinValue = minValue
        filterMaxValue = maxValue
        this.onChange = onChange

        // Example: minValue 10000, maxValue 50000 and defaultMin 20000 give a seek bar range of 0
        // to 40000 with the left handle at 10000; a null default puts its handle at the matching
        // end.
        val seekbarMax = maxValue - minValue
        val seekbarDefaultMin = if (defaultMin != null) (defaultMin - filterMinValue).toDouble() else 0.0
        val seekbarDefaultMax = if (defaultMax != null) (defaultMax - filterMinValue).toDouble() else seekbarMax.toDouble()

        // The listener is removed while the seek bar is reconfigured, so the new start values are
        // not reported back through onChange.
        binding.seekbar.setOnRangeSeekbarChangeListener(null)
        binding.seekbar.setMaxValue(seekbarMax)
        binding.seekbar.setMinStartValue(seekbarDefaultMin)
        binding.seekbar.setMaxStartValue(seekbarDefaultMax)
        binding.seekbar.apply()
        binding.seekbar.setOnRangeSeekbarChangeListener(onSeekBarChangeListener)

        // The text shows the defaults, or the full range bounds where a default is null.
        setPriceRangeText(defaultMin ?: filterMinValue, defaultMax ?: filterMaxValue)
    }

    private val onSeekBarChangeListener = object : RangeSeekbarChangeListener {
        override fun onValueChanged(minValue: Double, maxValue: Double) {
            if (isFirstRunSeekBar) {
                isFirstRunSeekBar = false
            } else {
                // Seek bar values are doubles: an offset of 9999.6 with a minimum of 10000 gives
                // 19999.6, which rounds to 20000.
                val startPrice = round(filterMinValue + minValue).toInt()
                val endPrice = round(filterMinValue + maxValue).toInt()
                setPriceRangeText(startPrice, endPrice)
                onChange?.invoke(startPrice, endPrice)
            }
        }
    }
}
