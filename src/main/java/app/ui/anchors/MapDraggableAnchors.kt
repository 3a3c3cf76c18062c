/*
 * Holds keyed anchor positions for a draggable component and answers AnchorSet queries by scanning
 * the whole map. Both nearest-anchor lookups keep the key with the smallest distance. The
 * directional one measures with directionalDistance, so anchors behind the position lose to any
 * anchor ahead. An empty map gives null keys and NaN positions.
 */
package app.ui.anchors

import kotlin.math.abs

class MapDraggableAnchors(val anchors: Map<Any, Float>) : AnchorSet {
    override fun getClosestAnchorDirectional(position: Float, forward: Boolean): Any? {
        var closestAnchor: Any? = null
        var minDist = Float.POSITIVE_INFINITY

        anchors.forEach {
            val dist = directionalDistance(it.value, position, forward)
            // Only a strictly smaller distance replaces the current pick, so ties keep the earlier
            // entry; e.g. {A=0, B=100}, position 50, forward: A scores infinity, B scores 50, so B
            // wins, and if every anchor lies behind, the first entry is returned.
            if (closestAnchor == null || minDist.compareTo(dist) > 0) {
                minDist = dist
                closestAnchor = it.key
            }
        }

        return closestAnchor
    }

    override fun getClosestAnchor(position: Float): Any? {
        var closestAnchor: Any? = null
        var minDist = Float.POSITIVE_INFINITY

        anchors.forEach {
            val dist = abs(position - it.value)
            if (closestAnchor == null || minDist.compareTo(dist) > 0) {
                minDist = dist
                closestAnchor = it.key
            }
        }

        return closestAnchor
    }

    override fun hasAnchor(o: Any?): Boolean {
        return anchors.containsKey(o)
    }

    /**
     * NaN stands in for "no anchors" here and in minPosition.
     */
    override val maxPosition: Float
        get() = anchors.values.maxOrNull() ?: Float.NaN
    override val minPosition: Float
        get() = anchors.values.minOrNull() ?: Float.NaN

    override fun getPositionOf(o: Any?): Float {
        return anchors[o] ?: Float.NaN
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapDraggableAnchors) return false
        return anchors == other.anchors
    }

    /**
     * The hash is derived only from the map, matching equals, which compares maps alone.
     */
    override fun hashCode(): Int {
        return 31 * anchors.hashCode()
    }

    override fun toString(): String {
        return "MapDraggableAnchors($anchors)"
    }

    // Distance in the search direction; anchors on the other side count as infinitely far.
    private fun directionalDistance(anchor: Float, position: Float, forward: Boolean): Float {
        val distance = if (forward) (anchor - position) else (position - anchor)
        return if (distance < 0) Float.POSITIVE_INFINITY else distance
    }
}
