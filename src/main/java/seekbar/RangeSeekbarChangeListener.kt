package seekbar

/** Told the two values of a [RangeSeekbar] whenever either thumb moves. */
interface RangeSeekbarChangeListener {
    fun onValueChanged(minValue: Double, maxValue: Double)
}
