/*
 * Holds a car title's name, image and optional cancellation date as serializable view data.
 */
package car.title

import java.io.Serializable

data class CarTitleContentsViewData(
    val name: String,
    val image: String,
    val cancellationDate: String?,
) : Serializable
