/*
 * A two-thumb range slider view: the setters only store the max and the start values, and apply()
 * clamps them into the selected pair, redraws and notifies the listener. On touch down, the nearer
 * thumb is chosen. Each move turns the finger's x into a value, snaps it to steps and stops it at
 * the other thumb, then redraws and notifies. onDraw maps both values back to x positions along a
 * track that is inset by the thumb radius.
 */
package seekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import kr.co.belrato.waug.R

/**
 * A slider with two thumbs over 0 to the max value. Set the max and the start values, then
 * [apply] them. A listener is told the current values as soon as it is set, and again whenever a
 * thumb is dragged.
 */
class RangeSeekbar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    /**
     * The track is inset by this radius at both ends, so a thumb at 0 or at max is still drawn
     * whole inside the padding.
     */
    private val thumbRadius = 12 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.gray_90)
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.highlight)
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.highlight)
    }

    private var maxValue = 100.0
    private var minStartValue = 0.0
    private var maxStartValue = 100.0
    private var selectedMin = 0.0
    private var selectedMax = 100.0
    /**
     * Null while no drag is in progress; moveThumb then changes nothing.
     */
    private var draggingMin: Boolean? = null
    private var listener: RangeSeekbarChangeListener? = null

    fun setMaxValue(maxValue: Double): RangeSeekbar {
        this.maxValue = maxValue
        return this
    }

    fun setMaxValue(maxValue: Int): RangeSeekbar = setMaxValue(maxValue.toDouble())

    /** A dragged thumb stops on multiples of [steps]; 0 (unset) lets it stop anywhere. */
    var steps = 0f

    fun setMinStartValue(minStartValue: Double): RangeSeekbar {
        this.minStartValue = minStartValue
        return this
    }

    fun setMaxStartValue(maxStartValue: Double): RangeSeekbar {
        this.maxStartValue = maxStartValue
        return this
    }

    /** Puts the thumbs on the start values (kept inside 0..max, min not above max). */
    fun apply() {
        // The max is clamped first so the min can be clamped under it: with max 100, start min 80
        // and start max 50, both thumbs end at 50.
        selectedMax = maxStartValue.coerceIn(0.0, maxValue)
        selectedMin = minStartValue.coerceIn(0.0, selectedMax)
        invalidate()
        notifyListener()
    }

    fun setOnRangeSeekbarChangeListener(listener: RangeSeekbarChangeListener?) {
        this.listener = listener
        notifyListener()
    }

    private fun notifyListener() {
        listener?.onValueChanged(selectedMin, selectedMax)
    }

    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius

    /**
     * A max of 0 or less puts every value at the track start instead of dividing by it. With a
     * track from 24 to 224 and a max of 100, the value 25 maps to 24 + 0.25 × 200 = 74.
     */
    private fun toX(value: Double): Float =
        if (maxValue <= 0.0) trackStart else trackStart + ((value / maxValue) * (trackEnd - trackStart)).toFloat()

    private fun toValue(x: Float): Double {
        val span = trackEnd - trackStart
        // Before layout the width can be 0, which leaves no span to divide by.
        if (span <= 0f) return 0.0
        // The fraction is clamped, so a finger past either end reads as 0 or as max.
        return (((x - trackStart) / span).coerceIn(0f, 1f) * maxValue)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is the thumb's diameter plus the vertical padding, within what the parent
        // allows.
        val height = (thumbRadius * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val minX = toX(selectedMin)
        val maxX = toX(selectedMax)
        canvas.drawLine(trackStart, y, trackEnd, y, trackPaint)
        canvas.drawLine(minX, y, maxX, y, rangePaint)
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint)
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb follows the finger; on a tie the one that can still move does.
                val toMin = Math.abs(event.x - toX(selectedMin))
                val toMax = Math.abs(event.x - toX(selectedMax))
                // A tie happens when the thumbs overlap. The min thumb is taken if the touch is
                // left of it, or if the max thumb already sits at maxValue and so can only move
                // left.
                draggingMin = if (toMin == toMax) event.x < toX(selectedMin) || selectedMax >= maxValue else toMin < toMax
                // Keeps a scrolling parent from taking the drag over.
                parent?.requestDisallowInterceptTouchEvent(true)
                moveThumb(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveThumb(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                draggingMin = null
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning true keeps the MOVE and UP events coming to this view.
        return true
    }

    private fun moveThumb(x: Float) {
        // With steps 5, a value of 62.4 rounds to 12 × 5 = 60. With max 98, a value of 97.6 rounds
        // to 100 and is then held at 98.
        val value = toValue(x).let { if (steps > 0f) (Math.round(it / steps) * steps.toDouble()).coerceAtMost(maxValue) else it }
        when (draggingMin) {
            // The thumbs may meet but never cross.
            true -> selectedMin = value.coerceAtMost(selectedMax)
            false -> selectedMax = value.coerceAtLeast(selectedMin)
            null -> return
        }
        invalidate()
        notifyListener()
    }
}
