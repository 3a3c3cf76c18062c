/*
 * A HashMap from string keys to lists of room prices that adds no members of its own.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

class AccommodationCalendarPriceDTO : HashMap<String, ArrayList<AccommodationRoomPriceDTO>>()
