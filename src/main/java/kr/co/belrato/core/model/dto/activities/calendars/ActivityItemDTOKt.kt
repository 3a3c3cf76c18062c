/*
 * A sample option with id 1, no items or slots, and stock 2.
 */
package kr.co.belrato.core.model.dto.activities.calendars

val sampleActivityItemDTO = ActivityItemDTO(1, "VIP Reserve", arrayListOf(), arrayListOf(), 2)
