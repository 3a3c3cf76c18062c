/*
 * Draws a strip of seven square images that scrolls from right to left in a loop. The images are
 * built once the view has a size and are recycled when it leaves the window. start turns elapsed
 * time into currentPosition and moveX and invalidates the view. onDraw reads those two fields to
 * place four neighbouring images, and isInit keeps it from drawing while no bitmaps exist.
 */
package kr.co.belrato.waug.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kr.co.belrato.waug.Dimens
import resources.Drawables

class AnimateAreaView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val bitmaps: ArrayList<Bitmap> = arrayListOf()

    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Gap in pixels between images; viewHeight plus this gap is one scroll step.
     */
    private val spacingL = context.resources.getDimension(Dimens.spacingL)
    private var startTimeMill = 0L
    private var moveX = 0f
    /**
     * Index of the image drawn at the center; moveX is how many pixels the strip has moved past
     * it.
     */
    private var currentPosition = 0

    private var isInit = false


    //편의 함수
    private fun clearBitmaps() {
        bitmaps.forEach { it.recycle() }
        bitmaps.clear()
        isInit = false
    }

    private fun generateBitmaps() {
        // The size is still zero when the view is first attached, so nothing is built then, and
        // the call from onSizeChanged does the work.
        if (viewWidth <= 0 || viewHeight <= 0)
            return

        clearBitmaps()
        bitmaps.add(generateBitmap(Drawables.animateArea1, this))
        bitmaps.add(generateBitmap(Drawables.animateArea2, this))
        bitmaps.add(generateBitmap(Drawables.animateArea3, this))
        bitmaps.add(generateBitmap(Drawables.animateArea4, this))
        bitmaps.add(generateBitmap(Drawables.animateArea5, this))
        bitmaps.add(generateBitmap(Drawables.animateArea6, this))
        bitmaps.add(generateBitmap(Drawables.animateArea7, this))
        isInit = true
        invalidate()
    }

    /**
     * Both sides are scaled to viewHeight, so each tile is a square as tall as the view.
     */
    private fun generateBitmap(resId: Int, view: AnimateAreaView) =
        BitmapFactory.decodeResource(view.context.resources, resId).run {
            Bitmap.createScaledBitmap(this, view.viewHeight, view.viewHeight, true)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        generateBitmaps()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearBitmaps()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        if (!isInit) return
        if (bitmaps.isEmpty())
            return
        // Picks the previous, current, next and next-but-one images, wrapping around; with seven
        // images and currentPosition 6 these are indices 5, 6, 0 and 1.
        val b1 = if (currentPosition == 0) bitmaps[bitmaps.size - 1] else bitmaps[currentPosition - 1]
        val b2 = bitmaps[currentPosition]
        val b3 = if (currentPosition >= bitmaps.size - 1) bitmaps[0] else bitmaps[currentPosition + 1]
        val b4 = if (currentPosition >= bitmaps.size - 1) bitmaps[1] else if (currentPosition >= bitmaps.size - 2) bitmaps[0] else bitmaps[currentPosition + 2]
        val center = viewWidth / 2f
        // The current image is centered and the others sit one gap apart on either side;
        // subtracting moveX slides all four left together.
        val bp2 = center - b2.width / 2f
        val bp1 = bp2 - spacingL - b1.width
        val bp3 = center + b2.width / 2f + spacingL
        val bp4 = bp3 + b3.width + spacingL

        canvas.drawBitmap(b1, bp1 - moveX, 0f, null)
        canvas.drawBitmap(b2, bp2 - moveX, 0f, null)
        canvas.drawBitmap(b3, bp3 - moveX, 0f, null)
        canvas.drawBitmap(b4, bp4 - moveX, 0f, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The size is stored only when the old size was zero, so after the first layout the images
        // are rebuilt at the stored size.
        if (oldw == 0 || oldh == 0) {
            if (w > 0) this.viewWidth = w
            if (h > 0) this.viewHeight = h

        }
        generateBitmaps()
    }


    // public function
    fun start(lifecycleScope: LifecycleCoroutineScope, speed: Long) {
        lifecycleScope.launch {
            startTimeMill = System.currentTimeMillis()
            delay(1L)

            while (true) {
                // Pixels per millisecond, since speed is the time in ms to cross one view width: a
                // 1000 px view with speed 5000 gives 0.2.
                val xp = viewWidth / speed.toFloat()
                val now = System.currentTimeMillis()
                // d is the scrolled distance in px: the current offset plus the distance since the
                // last frame, wrapped at one full strip of seven steps.
                val d = (currentPosition * (viewHeight + spacingL) + moveX + xp * (now - startTimeMill)) % ((viewHeight + spacingL) * 7)
                // Moves the start forward to this frame so the elapsed time stays small.
                startTimeMill = now

                // One step is a tile plus its gap. With viewHeight 200, spacingL 20 and d 1500:
                // moveX 180, currentPosition 6.
                moveX = d % (viewHeight + spacingL)
                currentPosition = (d / (viewHeight + spacingL) % 7).toInt()
                invalidate()
                // The 1 ms suspend frees the main thread between frames; the loop ends only when
                // the lifecycle scope is cancelled.
                delay(1L)
            }
        }

    }
}
