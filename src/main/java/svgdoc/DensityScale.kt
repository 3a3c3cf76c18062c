package svgdoc

import android.content.Context

/**
 * Screen density lookup, used to scale an SVG's intrinsic size to pixels.
 */
object DensityScale {
    /** Pixels per dp of the context's display, e.g. 3.0 on an xxhdpi screen. */
    fun density(context: Context): Float = context.resources.displayMetrics.density
}
