/*
 * Holds an order's user-info payload: activity order info plus traveler parameters, which
 * initTravelers sorts into waus and rental-car lists. Call initTravelers once travelerParameters
 * is filled, passing the order detail. Until then hasWaus and hasRentalCar report false.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get

import kr.co.belrato.waug.model.internal.orders.v2.detail.OrderDetailDataModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.ActivityOrderInfoModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerParameterModel

class OrdersUserInfoModel {
    var activityOrderInfo: ActivityOrderInfoModel = ActivityOrderInfoModel()

    val travelerParameters: ArrayList<TravelerParameterModel> = ArrayList()

    val wausTravelerParameters: ArrayList<TravelerParameterModel> = ArrayList()
    val rentalCarTravelerParameters: ArrayList<TravelerParameterModel> = ArrayList()

    /**
     * Copies each traveler parameter into the waus list once for every waus booking with the same
     * id, and likewise for rental cars. Entries matching no booking are dropped, and null booking
     * lists are skipped. The lists are appended, never cleared, so a second call duplicates
     * entries.
     */
    fun initTravelers(orderDetailData: OrderDetailDataModel) {

        travelerParameters.stream().forEach { travelerParameter ->
            orderDetailData.waus?.stream()?.forEach { waus ->
                if (travelerParameter.bookingId == waus.id) {
                    wausTravelerParameters.add(
                        TravelerParameterModel().apply {
                            bookingId = travelerParameter.bookingId
                            travelers.addAll(travelerParameter.travelers)
                        }
                    )
                }
            }
            orderDetailData.rentalCar?.stream()?.forEach { rentalCar ->
                if (travelerParameter.bookingId == rentalCar.id) {
                    rentalCarTravelerParameters.add(
                        TravelerParameterModel().apply {
                            bookingId = travelerParameter.bookingId
                            travelers.addAll(travelerParameter.travelers)
                        }
                    )
                }
            }
        }
    }

    val hasDetail: Boolean
        get() {
            // True if any order good has detail or repeat; false when there are no goods.
            return activityOrderInfo.orderGoods.stream().anyMatch { it.hasDetail || it.hasRepeat }
        }

    val hasRequired: Boolean
        get() {
            return activityOrderInfo.orderInfo.orderDetailList.isNotEmpty()
        }

    val hasWaus: Boolean
        get() {
            return wausTravelerParameters.isNotEmpty()
        }

    val hasRentalCar: Boolean
        get() {
            return rentalCarTravelerParameters.isNotEmpty()
        }
}
