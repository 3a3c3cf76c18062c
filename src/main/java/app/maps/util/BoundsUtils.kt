package app.maps.util

import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

/**
 * Offsets both corners by half of [factor] times the corner-to-corner distance
 * and rebuilds the bounds from the two offset corners.
 */
fun LatLngBounds.expandBounds(factor: Double): LatLngBounds {
    // The second corner below uses computeHeading with the arguments swapped, so the two corners are offset
    // using opposite argument orders of the same pair.
    val distance = SphericalUtil.computeDistanceBetween(northeast, southwest)
    val expandedDistance = distance * factor
    val heading = SphericalUtil.computeHeading(southwest, northeast)

    // Each corner takes half of expandedDistance: with a distance of 10 and a factor of 1.0, each
    // moves 5.
    val newNE = SphericalUtil.computeOffset(northeast, expandedDistance / 2, heading)
    val newSW = SphericalUtil.computeOffset(
        southwest,
        expandedDistance / 2,
        SphericalUtil.computeHeading(northeast, southwest)
    )

    // The builder spans whatever points it includes, so the result holds both corners in either
    // order.
    return LatLngBounds.builder()
        .include(newNE)
        .include(newSW)
        .build()
}
