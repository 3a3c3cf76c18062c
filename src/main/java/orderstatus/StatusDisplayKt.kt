/*
 * Maps each StatusType to a StatusDisplay: purchase, refund and partial-refund statuses become a
 * step list plus the index of the current step, the invalid status becomes a single label and
 * icon, and the rest fall back to Legacy. isLegacyStatus reuses this mapping, so a status counts
 * as legacy exactly when it maps to Legacy.
 */
package orderstatus

import status.StatusType
import app.res.DrawableIds
import app.res.StringIds

internal fun StatusType.toStatusDisplay(): StatusDisplay {
  val purchaseSteps =
      listOf(StringIds.purchaseStepPaid, StringIds.purchaseStepInProgress, StringIds.purchaseStepConfirmed)
  val refundSteps =
      listOf(StringIds.refundStepRequested, StringIds.refundStepInProgress, StringIds.refundStepCompleted)
  // Partial refunds have only two steps, so their index runs from 0 to 1, while the purchase and
  // refund lists run from 0 to 2.
  val partialRefundSteps = listOf(StringIds.partialRefundStepRequested, StringIds.partialRefundStepCompleted)
  // The when has no else branch, so a new StatusType constant must be given a branch here before
  // this compiles.
  return when (this) {
    StatusType.PAID -> StatusDisplay.Progress(purchaseSteps, 0)
    StatusType.IN_PROGRESS -> StatusDisplay.Progress(purchaseSteps, 1)
    StatusType.CONFIRMED -> StatusDisplay.Progress(purchaseSteps, 2)
    StatusType.REFUND_REQUESTED -> StatusDisplay.Progress(refundSteps, 0)
    StatusType.REFUND_IN_PROGRESS -> StatusDisplay.Progress(refundSteps, 1)
    StatusType.REFUND_COMPLETED -> StatusDisplay.Progress(refundSteps, 2)
    StatusType.PARTIAL_REFUND_REQUESTED -> StatusDisplay.Progress(partialRefundSteps, 0)
    StatusType.PARTIAL_REFUND_COMPLETED -> StatusDisplay.Progress(partialRefundSteps, 1)
    StatusType.STATUS_INVALID -> StatusDisplay.Single(StringIds.statusInvalidLabel, DrawableIds.statusInvalidIcon)
    StatusType.WAIT,
    StatusType.REWARD_REFUND_REQUESTED,
    StatusType.REWARD_REFUND_COMPLETED,
    StatusType.COMPLETED,
    StatusType.CANCELED,
    StatusType.CANNOT_CANCEL,
    StatusType.ETC -> StatusDisplay.Legacy
  }
}

fun StatusType.isLegacyStatus(): Boolean {
  return this.toStatusDisplay() is StatusDisplay.Legacy
}
