/*
 * Holds a tour's locations, each with a sortNo and coordinates, alongside its tour course items;
 * both classes implement Serializable.
 */
package tour.detail

import app.tour.TourDetailViewData
import java.io.Serializable

data class TelbeFenViewData(
  val locations: List<Location>,
  val tourCourses: List<TourDetailViewData.TourDetailItem.JalvaNex>
): Serializable {
  data class Location(
    val sortNo: Int,
    val latitude: Double,
    val longitude: Double
  ): Serializable
}
