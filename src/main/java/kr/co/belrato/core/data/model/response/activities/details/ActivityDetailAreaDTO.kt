/*
 * Pairs an area id with its name, defaulting to zero and empty.
 */
package kr.co.belrato.core.data.model.response.activities.details

data class ActivityDetailAreaDTO(
    val areaId: Long = 0L,
    val areaName: String = ""
)
