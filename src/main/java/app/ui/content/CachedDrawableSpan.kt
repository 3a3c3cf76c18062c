/*
 * An image span that keeps its drawable behind a weak reference and reloads it from the resource
 * once it has been collected. It reports the drawable's right bound as its width but gives the
 * line the paint's own font metrics, so the image never makes the line taller. Drawing shifts the
 * image vertically to centre it on the text.
 */
package app.ui.content

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * ImageSpan that caches the loaded drawable via [WeakReference] to avoid
 * repeated loads during text layout/measurement.
 */
internal class CachedDrawableSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    private var cachedDrawable: WeakReference<Drawable>? = null

    fun resolveDrawable(): Drawable? {
        val cached = cachedDrawable?.get()
        if (cached != null) return cached
        // Reading the ImageSpan drawable loads it again, so this branch runs on the first call and
        // after each collection.
        val loaded = drawable
        cachedDrawable = WeakReference(loaded)
        return loaded
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val b = resolveDrawable() ?: return 0
        val rect: Rect = b.bounds
        // Copying the paint's metrics keeps the line height set by the text alone.
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            fm.ascent = pfm.ascent
            fm.descent = pfm.descent
            fm.top = pfm.top
            fm.bottom = pfm.bottom
        }
        return rect.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val b = resolveDrawable() ?: return
        // Save and restore keep the translate below from shifting later drawing on the same
        // canvas.
        canvas.save()
        val drawableHeight = b.intrinsicHeight
        val fmPaint = paint

        val fm = fmPaint.fontMetricsInt
        // For example, with bottom 100, bounds.bottom 50, intrinsic height 50, descent 10 and
        // ascent -30, this gives 100 - 50 + (50 - 10 - 30) / 2 = 55.
        val transY = bottom - b.bounds.bottom + (drawableHeight - fm.descent + fm.ascent) / 2

        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
