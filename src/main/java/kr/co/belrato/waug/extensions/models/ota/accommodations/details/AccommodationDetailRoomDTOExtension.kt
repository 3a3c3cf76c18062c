package kr.co.belrato.waug.extensions.models.ota.accommodations.details

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailRoomDTO
import kr.co.belrato.waug.R

/** The room's capacity line of a Waus room price cell: standard capacity, then maximum. */
fun AccommodationDetailRoomDTO.format(context: Context): String =
    context.getString(R.string.room_capacity_format, standardCapacity, maxCapacity)
