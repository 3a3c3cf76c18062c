/*
 * Draws one dashed line through the middle of the view, either top to bottom or left to right.
 * Color, stroke width and gap come from XML. The path is rebuilt from the current size on every
 * draw.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kr.co.belrato.waug.R

open class RoundedDashView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var orientation = VERTICAL
    /**
     * The init block replaces these defaults with the attribute values or the same fallbacks.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 6f
        color = ContextCompat.getColor(context, R.color.rounded_dash)
        pathEffect = DashPathEffect(floatArrayOf(6f, 8f), 14f)
    }
    private val path = Path()

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.RoundedDashView, 0, 0).apply {
            try {
                orientation = getInt(R.styleable.RoundedDashView_orientation, VERTICAL)
                paint = paint.apply {
                    val color = getColor(R.styleable.RoundedDashView_dashColor, ContextCompat.getColor(context, R.color.rounded_dash))
                    val strokeWidth = getDimension(R.styleable.RoundedDashView_dashWidth, 6f)
                    val strokeGap = getDimension(R.styleable.RoundedDashView_dashSpace, 8f)

                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    this.strokeWidth = strokeWidth
                    this.color = color
                    // Each dash is strokeWidth long, and the phase equals one full period, so the
                    // pattern starts as it would at zero. Round caps add half a stroke at each
                    // end, so with 6 and 8 the dashes are 12 long and the gaps are 2.
                    pathEffect = DashPathEffect(floatArrayOf(strokeWidth, strokeGap), strokeWidth + strokeGap)
                }
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()

        // Any other orientation value leaves the path empty, so nothing is drawn.
        when (orientation) {
            VERTICAL -> {
                path.moveTo(width / 2f, 0f)
                // The control point lies on the line, so the quadratic curve is straight.
                path.quadTo(width / 2f, height / 2f, width / 2f, height.toFloat())
            }
            HORIZONTAL -> {
                path.moveTo(0f, height / 2f)
                path.quadTo(width / 2f, height / 2f, width.toFloat(), height / 2f)
            }
        }

        canvas.drawPath(path, paint)
    }

    companion object {
        private const val VERTICAL = 1
        private const val HORIZONTAL = 0
    }
}
