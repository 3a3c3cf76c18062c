package app.datetime

import app.res2.StringResources

/**
 * String resource ids of the date patterns that screens format dates with.
 */
object DatePattern {
    /** The reservation date shown once a date is picked, the same pattern the reserve screen uses. */
    val reserveDate: Int get() = StringResources.dateFormat
}
