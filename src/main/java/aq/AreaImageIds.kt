package aq

import kr.co.belrato.waug.R

/** Ids of the area screens' images. */
object AreaImageIds {
    /** The instant-booking mark beside the filter's switch. */
    val ICON = R.drawable.ui_direct_booking
}
