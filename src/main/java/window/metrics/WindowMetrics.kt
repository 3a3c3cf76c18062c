/*
 * Holds a window's bounds and density as a value whose equality, hash and text come from both
 * fields; the public constructor takes a Rect and converts it for storage.
 */
package window.metrics

import android.graphics.Rect
import L4.b_2

/**
 * Bounds and density of a window.
 */
class WindowMetrics internal constructor(
    private val _bounds: b_2,
    val density: Float,
) {
    constructor(
        bounds: Rect,
        density: Float,
    ) : this(b_2(bounds), density)

    /**
     * Built from _bounds on every read, not cached.
     */
    val bounds: Rect get() = _bounds.f()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WindowMetrics

        if (_bounds != other._bounds) return false
        return density == other.density
    }

    override fun hashCode(): Int {
        var result = _bounds.hashCode()
        // Uses the same fields as equals, so equal metrics hash alike.
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$_bounds, density=$density)"
    }
}
