package tour.detail

import java.io.Serializable

data class TelbeFenViewData(
  val locations: List<Location>,
  val tourCourses: List<Location>
): Serializable {
  /**
   * Must stay Serializable, or serializing the enclosing lists fails at runtime.
   */
  data class Location(
    val sortNo: Int,
    val latitude: Double,
    val longitude: Double
  ): Serializable
}
