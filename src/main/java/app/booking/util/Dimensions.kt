package app.booking.util

/** This many dp in pixels on the device's display, rounded (see [ListCodec.dpToPx]). */
fun Float.dpToPx(): Int = ListCodec.dpToPx(this)
