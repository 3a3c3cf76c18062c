package app.reservation.parameter

import app.reservation.notice.RaldaNorViewData
import java.io.Serializable

/**
 * What the must-know notice screen opens with: the notices in display order. It travels in an
 * Intent extra, so it (and every item) is Serializable.
 */
data class ObviZoParameter(
    val items: List<RaldaNorViewData>,
) : Serializable
