package kr.co.belrato.waug

/** Transition animations of the older XML screens. */
object AnimIds {
    /** A screen opening: the new one slides in from the end, the old one stays. */
    val openEnter = R.anim.start3_slide_in_end
    val openExit = R.anim.start3_hold
    /** A screen closing: the one below stays, the closing one slides out to the end. */
    val closeEnter = R.anim.start3_hold
    val closeExit = R.anim.start3_slide_out_end
    /** The spinning loading mark over the cluster maps. */
    val mapLoading = R.anim.map_loading
}
