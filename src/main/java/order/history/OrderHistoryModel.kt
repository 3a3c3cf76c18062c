package order.history

import app.booking.viewdata.OrderHistoryByActivityCardViewData

/**
 * One activity order of the order history: the order card that app.order.mapper.toOrderHistoryModel
 * builds from an OrderHistoryByActivityDTO.
 */
typealias OrderHistoryModel = OrderHistoryByActivityCardViewData
