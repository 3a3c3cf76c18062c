package listeners

import seekbar.RangeSeekbarChangeListener

/**
 * A [RangeSeekbarChangeListener] for screens that take the slider's values in [valueChanged]:
 * called with the current values as soon as it is set, and again whenever a thumb is dragged.
 */
interface OnRangeSeekbarChangeListener : RangeSeekbarChangeListener {
    fun valueChanged(minValue: Double, maxValue: Double)

    override fun onValueChanged(minValue: Double, maxValue: Double) = valueChanged(minValue, maxValue)
}
