/*
 * Draws a horizontal pill-shaped progress bar: a full-width track in a fixed color, overlaid by a
 * rounded fill whose width is progress / progressMax of the view width. The fill is painted with a
 * horizontal gradient from progressLinearStartColor to progressLinearEndColor that spans only the
 * filled part. Both values start from XML attributes (defaults 0 and 5), and setProgress and
 * setProgressMax can change them later; both setters cap progress at the maximum and request a
 * redraw.
 */
package kr.co.belrato.waug.goods.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kr.co.belrato.waug.R

class LinearProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var progressMax: Float = 5f

    private val progressPaint: Paint = Paint().apply {
        isAntiAlias = true
    }
    private val progressMaxPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.progress_max_bg)
        isAntiAlias = true
    }

    private var progress: Float = 0f

    var progressLinearStartColor: Int = ContextCompat.getColor(context, R.color.progress_start)
    var progressLinearEndColor: Int  = ContextCompat.getColor(context, R.color.progress_end)

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.LinearProgressView, 0, 0).apply {
            try {
                progressMax = getFloat(R.styleable.LinearProgressView_progressMax, 5f)
                progress    = getFloat(R.styleable.LinearProgressView_progress, 0f)
                if (progress > progressMax) progress = progressMax
            } finally {
                recycle()
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?: return
        canvas.drawColor(Color.argb(0, 0, 0, 0))

        // A corner radius of half the height makes both ends of the track fully round.
        canvas.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            (height / 2f),
            (height / 2f),
            progressMaxPaint
        )

        // With width 200, progress 2 and progressMax 5, the fill ends at 80 px; the gradient is
        // rebuilt on every draw so that it stretches across exactly that width.
        canvas.drawRoundRect(
            RectF(
                0f,
                0f,
                (width * (progress / progressMax)),
                height.toFloat()
            ), (height / 2f), (height / 2f), progressPaint.apply {
                shader = LinearGradient(
                    0f,
                    (height / 2f),
                    (width * (progress / progressMax)),
                    (height / 2f),
                    progressLinearStartColor,
                    progressLinearEndColor,
                    Shader.TileMode.CLAMP
                )
            }
        )
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        if (this.progress > progressMax) this.progress = progressMax
        invalidate()
    }

    fun setProgressMax(progressMax: Float) {
        this.progressMax = progressMax
        // Lowering the maximum below the current progress pulls progress down to it; for example,
        // a max of 3 with progress 4 leaves progress at 3.
        if (this.progress > this.progressMax) this.progress = this.progressMax
        invalidate()
    }
}
