package app.maps.util

import com.google.android.gms.maps.model.LatLngBounds
import m9.f_2

/**
 * Offsets both corners by half of [factor] times the corner-to-corner distance
 * and rebuilds the bounds from the two offset corners.
 */
fun LatLngBounds.expandBounds(factor: Double): LatLngBounds {
    // The second corner below uses f_2.c with the arguments swapped, so the two corners are offset
    // using opposite argument orders of the same pair.
    val distance = f_2.b(northeast, southwest)
    val expandedDistance = distance * factor
    val heading = f_2.c(northeast, southwest)

    // Each corner takes half of expandedDistance: with a distance of 10 and a factor of 1.0, each
    // moves 5.
    val newNE = f_2.d(northeast, expandedDistance / 2, heading)
    val newSW = f_2.d(
        southwest,
        expandedDistance / 2,
        f_2.c(southwest, northeast)
    )

    // The builder spans whatever points it includes, so the result holds both corners in either
    // order.
    return LatLngBounds.builder()
        .include(newNE)
        .include(newSW)
        .build()
}
