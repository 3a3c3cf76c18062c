package app.util

import app.booking.util.ListCodec

/** This many dp as whole pixels of the screen, for padding given to the map in pixels. */
fun Float.toPadding(): Int = ListCodec.dpToPx(this)
