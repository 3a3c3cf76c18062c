/*
 * Holds a tour's detail as schedules, each pairing map locations with its timed courses;
 * Moshi-generated adapters give absent fields empty defaults.
 */
package kr.co.belrato.core.model.dto.activities.tours

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TourDetailDTO(
    val title: String = "",
    val schedules: List<Schedule> = listOf()
) {

    /**
     * Schedule and Course are Serializable but the outer TourDetailDTO is not, so one schedule can
     * be serialized on its own.
     */
    @JsonClass(generateAdapter = true)
    data class Schedule(
        val locations: List<TourLocationDTO> = listOf(),
        val courses: List<Course> = listOf()
    ) : Serializable {

        @JsonClass(generateAdapter = true)
        data class Course(
            val title: String = "",
            val activityTime: String = "",
            val description: String = "",
            val images: List<String> = listOf()
        ) : Serializable

    }

}
