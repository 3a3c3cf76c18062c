package activityres

import kr.co.belrato.waug.R

/** Ids of the activity option icons. */
object ActivityDrawables {
    val arrow = R.drawable.arrow
}
