/*
 * Text view that paints a rounded badge behind its text, styled by CountLevel. Low is a plain
 * fill. Medium adds an inner rounded rectangle that leaves a thin ring. High also sweeps a white
 * shine band across on every frame. updatePaints caches rectangles, colors and the gradient
 * whenever the size or level changes, and onDraw only reads them. None draws only the text.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kr.co.belrato.waug.R

class ReviewCountTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    private var shimmerOffset = 0.0f
    private var type = CountLevel.None
    /**
     * Sizes come from system density, so at density 3 the ring is 3 px wide and the corner radius
     * is 120 px.
     */
    private val borderWidth = 1f * density
    private val cornerRadius = 40f * density
    private val fillPaint = Paint()
    private val borderPaint = Paint()
    private val shinePaint = Paint()
    private val bounds = RectF()
    private val innerBounds = RectF()
    private val shineBounds = RectF()

    private fun updatePaints() {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())

        when (type) {
            CountLevel.Low -> {
                fillPaint.color =
                    ContextCompat.getColor(context, R.color.review_count_low_fill)
            }
            CountLevel.Medium -> {
                fillPaint.color =
                    ContextCompat.getColor(context, R.color.review_count_medium_fill)
                borderPaint.color =
                    ContextCompat.getColor(context, R.color.review_count_medium_border)
                // borderPaint keeps the default fill style, so this inset rectangle covers the
                // middle and leaves fillPaint showing only as a ring borderWidth wide.
                innerBounds.set(borderWidth + 0f, borderWidth + 0f, width - borderWidth, height - borderWidth)
            }
            CountLevel.High -> {
                fillPaint.color =
                    ContextCompat.getColor(context, R.color.review_count_high_fill)
                borderPaint.color =
                    ContextCompat.getColor(context, R.color.review_count_high_border)
                // Diagonal gradient from (0, -radius) to (height, height + radius). It is white
                // only between 40% and 60%, which gives a narrow band, and CLAMP keeps both ends
                // transparent.
                shinePaint.shader = LinearGradient(
                    0f,
                    -cornerRadius,
                    height.toFloat(), height.toFloat() + cornerRadius,
                    intArrayOf(Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT),
                    floatArrayOf(0.4f, 0.5f, 0.6f),
                    Shader.TileMode.CLAMP
                )
                innerBounds.set(borderWidth + 0f, borderWidth + 0f, width - borderWidth, height - borderWidth)
                // Square reaching twice the height in each direction, so the band still covers the
                // view after rotation and translation.
                shineBounds.set(-height.toFloat() * 2, -height.toFloat() * 2, height.toFloat() * 2, height.toFloat() * 2)
                shimmerOffset = -height.toFloat()
            }
            CountLevel.None -> {
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Nothing is cached before the first size pass, so a zero size skips the badge.
        if (canvas == null || width == 0 || height == 0) {
            super.onDraw(canvas)
            return
        }

        when (type) {
            CountLevel.Low -> {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
            }
            CountLevel.Medium -> {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
                canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, borderPaint)
            }
            CountLevel.High -> {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
                canvas.save()
                canvas.translate(shimmerOffset, 0f)
                // Turns the band diagonal around a point half the height in from the top-left
                // corner.
                canvas.rotate(315f, height / 2f, height / 2f)
                canvas.drawRect(shineBounds, shinePaint)
                // The shine band moves one pixel per frame and starts over once it has passed the view
                if (shimmerOffset > width + height) {
                    // With width 100 and height 30, the offset runs from -30 up to 131 and then
                    // restarts, which is 162 frames per sweep.
                    shimmerOffset = -height.toFloat()
                } else {
                    shimmerOffset++
                }
                canvas.restore()
                // Drawn after the shine, so the inner area covers the middle of the band.
                canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, borderPaint)
                // Requests the next frame, so the sweep keeps running while the level stays High
                // and the view keeps drawing.
                postInvalidateOnAnimation()
            }
            CountLevel.None -> {
            }
        }

        // Called last so the text sits on top of the badge.
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePaints()
    }

    fun setType(type: CountLevel) {
        this.type = type
        updatePaints()
    }

    enum class CountLevel {
        Low, Medium, High, None,
    }

    companion object {
        private val density = Resources.getSystem().displayMetrics.density
    }
}
