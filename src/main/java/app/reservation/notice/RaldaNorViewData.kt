/*
 * Serializable pairing of an image URL with a BeSureToKnow value.
 */
package app.reservation.notice

import java.io.Serializable
import notice.BeSureToKnow

data class RaldaNorViewData(
    val imageUrl: String,
    val obviZo: BeSureToKnow
): Serializable
