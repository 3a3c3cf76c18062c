/*
 * Models one ordered good with its options, translations and info forms, and derives display
 * values from them. Price and currency come from orderOptions, while getGoodOptionText reads only
 * the first option. getMimeRio builds a MimeRioActivity.ReservationDetail whose header holds the
 * goods title, followed by titled key-value groups: first from the required info list passed in,
 * then from forms with id 2, then from forms with id 3. Values in forms with id 3 are
 * pipe-separated and are split into one group per category title. Empty values are dropped, and a
 * group left with no entries is omitted.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.activity

import android.app.Activity

import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.util.toArrayList

import detailinfo.KeyValue
import detailinfo.TitleKeyValue

class OrderGoodsModel {
    var id: Long = 0
    var goodsId: Long = 0
    var orderDate: String = ""
    var status: String = ""
    var goodsTitle: String = ""
    var goodsReturnDate: String? = null
    var additionalInput: String = ""
    var memoChanged: String = ""
    val orderOptions: ArrayList<OrderOptionModel> = arrayListOf()
    val orderTranslations: ArrayList<OrderGoodTranslationModel> = arrayListOf()
    val orderInfoForms: ArrayList<OrderInfoFormModel> = arrayListOf()

    /**
     * Sums unit sales price times count over every option, adding amounts as they stand whatever
     * each option's currency; no options gives 0.0. Example: options of 10.0 x 2 and 5.5 x 1 total
     * 25.5.
     */
    fun getTotalPrice(): Double {
        var totalPrice = 0.0
        for (orderOptionModel in orderOptions) {
            totalPrice += orderOptionModel.goodsOptionSalesPrice * orderOptionModel.goodsOptionCount
        }
        return totalPrice
    }

    /**
     * Returns the first non-empty option currency in list order, or an empty string when no option
     * has one.
     */
    fun getCurrency() : String {
        for (orderOptionModel in orderOptions) {
            if (orderOptionModel.currency.isNotEmpty()) {
                return orderOptionModel.currency
            }
        }

        return ""
    }

    fun getGoodOptionText(activity: Activity): String {
        /*
         * 객실/옵션
         * 디럭스면서 아침식사 포함(시간대)
         */
        var text = ""
        // Only the first option is used, so with no options the text stays empty; a non-empty
        // timeslot description is appended after a space through the formatted string resource.
        if (orderOptions.isNotEmpty()) {
            val orderOptionModel = orderOptions[0]
            text = if (orderOptionModel.goodsOptionTimeslotDescription.isNotEmpty()) {
                orderOptionModel.goodsOptionTitle + " " +
                        activity.getString(R.string.term_timeslot_text, orderOptionModel.goodsOptionTimeslotDescription)
            } else {
                orderOptionModel.goodsOptionTitle
            }
        }

        return text
    }

    /**
     * Turns rows with a non-empty fieldValue into name-value items under the given title, and
     * returns null when the list is empty or every value is empty, so the caller adds no group.
     */
    private fun createTitleKeyValue(title: String, orderInfos: ArrayList<OrderOptionInfoModel>) : TitleKeyValue.Item? {
        if (orderInfos.isNotEmpty()) {
            val values: ArrayList<KeyValue.Item> = arrayListOf()
            for (orderOptionInfoModel in orderInfos) {
                val keyValue = if (orderOptionInfoModel.fieldValue.isNotEmpty()) {
                    KeyValue.Item(
                        orderOptionInfoModel.fieldName,
                        orderOptionInfoModel.fieldValue
                    )
                } else {
                    null
                }

                if (keyValue != null) {
                    values.add(keyValue)
                }
            }

            val newValues = values.toArrayList()
            if (newValues.isNotEmpty()) {
                return TitleKeyValue.Item(title, newValues)
            }
        }

        return null
    }

    /**
     * Appends only non-null groups, which keeps titles without any values out of the result.
     */
    private fun add(infos: ArrayList<TitleKeyValue.Item>, info: TitleKeyValue.Item?) {
        if (info != null) {
            infos.add(info)
        }
    }

    fun getMimeRio(
        activity: Activity,
        requiredOrderInfoList: ArrayList<OrderOptionInfoModel>
    ): MimeRioActivity.ReservationDetail {
        val headerInfo = arrayListOf(goodsTitle)
        val orderInfos: ArrayList<TitleKeyValue.Item> = arrayListOf()

        /*
         * 예약자 정보 필수 입력값
         */
        val reservationTitle = activity.getString(R.string.term_reservation_info)
        // The required info group is added before any form group, so when present it always leads
        // the list.
        add(
            orderInfos,
            createTitleKeyValue(
                reservationTitle,
                requiredOrderInfoList
            )
        )

        /*
         * 예약자 정보 추가 입력값
         */
        for (orderInfoFormModel in orderInfoForms) {
            /*
             * 주문 정보
             */
            if (orderInfoFormModel.orderFormId == 2) {
                val orderDetailTitle = activity.getString(R.string.order_detail_info)
                add(
                    orderInfos,
                    createTitleKeyValue(
                        orderDetailTitle,
                        orderInfoFormModel.orderInfos
                    )
                )
            }

            /*
             * 옵션 정보 (types, 입력 정보를 세부 옵션으로 분리)
             */
            if (orderInfoFormModel.orderFormId == 3) {
                // The category title at index position takes the position-th pipe-separated piece
                // of each field value. Example: the value "A | B" with titles X and Y gives X: A
                // and Y: B, while a third title at index 2 gets nothing from it because only two
                // pieces exist.
                for ((position, orderCategoryTitle) in orderInfoFormModel.categoryTitles.withIndex()) {
                    val values: ArrayList<KeyValue.Item> = arrayListOf()
                    for (orderInfoModel in orderInfoFormModel.orderInfos) {
                        val keyValue = if (orderInfoModel.fieldValue.isNotEmpty()) {
                            val parts = orderInfoModel.fieldValue.split("|")
                            if (parts.size > position) {
                                // Pieces are trimmed, and a piece that is blank after trimming is
                                // skipped.
                                val text = parts[position].trim()
                                if (text.isNotEmpty()) {
                                    KeyValue.Item(
                                        orderInfoModel.fieldName,
                                        text
                                    )
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }

                        if (keyValue != null) {
                            values.add(keyValue)
                        }
                    }

                    val newValues = values.toArrayList()
                    if (newValues.isNotEmpty()) {
                        // Groups follow the order of forms and, within a form, the order of its
                        // category titles.
                        orderInfos.add(TitleKeyValue.Item(orderCategoryTitle, newValues))
                    }
                }
            }
        }

        // The booking type passed is always Waug, and the header list holds only the goods title.
        return MimeRioActivity.ReservationDetail(
            headerInfo,
            orderInfos,
            MimeRioActivity.BookingType.Waug
        )
    }
}
