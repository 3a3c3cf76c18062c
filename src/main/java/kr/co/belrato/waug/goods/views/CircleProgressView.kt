/*
 * Draws a ring-shaped progress indicator: a full track circle, plus a rounded arc whose sweep is
 * the share of progress in progressMax. Construction sets up both stroke paints, then reads max,
 * value and progress color from the XML attributes. setProgress stores a new value and calls
 * invalidate, and onDraw then repaints both arcs from the shared progress, progressMax and
 * borderSize fields.
 */
package kr.co.belrato.waug.goods.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kr.co.belrato.core.common.utils.getDpToPixelByFloat
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.StyleableIds

/**
 * 진행률을 원형 호로 표시하는 화면
 * View > draw
 *
 */
class CircleProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /** 최대값 */
    private var progressMax = 5.0f

    /** 현재 값 */
    private var progress = 0.0f

    /** 현재 값 그리는 영역 */
    private val progressPaint = Paint()

    /** 최대값 그리는 영역 */
    private val progressMaxPaint = Paint()

    /** 선 두께 */
    private var borderSize = getDpToPixelByFloat(4.0f)

    /**
     * The paints are set up before the attributes are read, so the XML progressColor below can
     * replace the default color of progressPaint; the track color comes only from the color
     * resource.
     */
    init {

        // ======================================================================================
        // 최대값 바
        // ======================================================================================
        progressMaxPaint.run {
            color = ContextCompat.getColor(context, ColorRes.circleProgressMax)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = borderSize
            isAntiAlias = true
        }

        // ======================================================================================
        // 현재 값 바
        // ======================================================================================
        progressPaint.run {
            color = ContextCompat.getColor(context, ColorRes.circleProgress)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = borderSize
            isAntiAlias = true
        }

        val styleable = StyleableIds.CircleProgressView
        context.theme.obtainStyledAttributes(attrs, styleable, 0, 0).run {
            try {
                progressMax = getFloat(StyleableIds.CircleProgressView_max, 5.0f)
                progress = getFloat(StyleableIds.CircleProgressView_value, 0.0f)
                // Values above max are clamped down to max; values below zero are kept as given.
                if (progress > progressMax) {
                    progress = progressMax
                }
                progressPaint.color = getColor(
                    StyleableIds.CircleProgressView_progressColor,
                    ContextCompat.getColor(context, ColorRes.circleProgress)
                )
            } finally {
                // The TypedArray is released in finally, so it is recycled even if reading an
                // attribute throws.
                recycle()
            }
        }
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        // This is the same clamp as in init: setProgress(7f) with max 5 stores 5, which draws a
        // full circle.
        if (this.progress > progressMax) {
            this.progress = progressMax
        }

        // Update the UI
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        canvas.drawColor(Color.argb(0, 0, 0, 0))
        // The ring fits the shorter side and is anchored at the top-left corner. Its bounds are
        // inset by half the stroke width so the stroke stays inside the view; for example, 200x150
        // px with a 4 px border gives a rect from 2 to 148.
        val diameter = if (width > height) height else width
        val outerCircleBounds = RectF(
            borderSize / 2,
            borderSize / 2,
            diameter - borderSize / 2,
            diameter - borderSize / 2
        )
        canvas.drawArc(outerCircleBounds, 0f, -360f, false, progressMaxPaint)
        // The arc starts at -90 degrees (12 o'clock) and sweeps negatively, that is
        // counter-clockwise; progress 2 of max 5 gives 2 / 5 * -360 = -144 degrees.
        canvas.drawArc(outerCircleBounds, -90f, progress / progressMax * -360f, false, progressPaint)
    }
}
