package aq

import kr.co.belrato.waug.R

/** Ids of the area screens' images. */
object AreaImageIds {
    /** The instant-booking mark beside the filter's switch. */
    val ICON = R.drawable.ui_direct_booking

    /** The area-main mark on the category screen's floating button. */
    val areaMain = R.drawable.ic_area_main

    /** The map mark on the category screen's floating button. */
    val map = R.drawable.ic_map
}
