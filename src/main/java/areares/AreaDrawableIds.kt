package areares

import kr.co.belrato.waug.R

/** Ids of the area screens' icons. */
object AreaDrawableIds {
    val mapIcon = R.drawable.mapIcon
}
