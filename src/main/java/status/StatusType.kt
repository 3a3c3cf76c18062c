package status

/**
 * Progress state of an order or booking, as mapped from the server's status and refundStatus
 * strings (see orderstatus2.OrderStatusMapper). ETC stands for any value the app does not know.
 */
enum class StatusType {
    WAIT,
    PAID,
    IN_PROGRESS,
    CONFIRMED,
    COMPLETED,
    CANCELED,
    CANNOT_CANCEL,
    STATUS_INVALID,
    REFUND_REQUESTED,
    REFUND_IN_PROGRESS,
    REFUND_COMPLETED,
    PARTIAL_REFUND_REQUESTED,
    PARTIAL_REFUND_COMPLETED,
    REWARD_REFUND_REQUESTED,
    REWARD_REFUND_COMPLETED,
    ETC
}
