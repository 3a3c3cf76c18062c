/*
 * Turns an order's goods items and shared form into lists of fields. getOrderFieldByRequired
 * returns the shared form's fields through toArrayList. getOrderFieldByDetail builds one
 * OrderDetailFieldModel per goods item, keeping input order. Each one holds the item's ids, its
 * date, the id-2 fields, and one repeat entry per category title of each id-3 form.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities

import kr.co.belrato.waug.util.toArrayList

class ActivityOrderInfoModel {
    val orderGoods = ArrayList<ActivityOrderGoodsModel>()
    var orderInfo = GoodsOrderInfoFormModel()

    /**
     * Field objects are shared with the source form rather than copied, so edits to a field show
     * in both places.
     */
    class OrderRepeatFieldModel {
        val orderCategoryFields = ArrayList<GoodsOrderFieldModel>()
        var categoryName: String = ""
    }

    class OrderDetailFieldModel {
        val orderFields = ArrayList<GoodsOrderFieldModel>()
        val orderRepeatFields = ArrayList<OrderRepeatFieldModel>()
        var orderGoodsId: Long = 0
        var goodsId: Long = 0
        var departStartDate: String = ""
    }

    fun getOrderFieldByRequired(): ArrayList<GoodsOrderFieldModel> {
        return orderInfo.orderDetailList.toArrayList()
    }

    fun getOrderFieldByDetail(): ArrayList<OrderDetailFieldModel> {
        val orderDetails = ArrayList<OrderDetailFieldModel>(orderGoods.size)
        for (model in orderGoods) {
            val orderDetail = OrderDetailFieldModel()
            orderDetail.orderGoodsId = model.orderGoodsId
            orderDetail.goodsId = model.goodsId
            orderDetail.departStartDate = model.departStartDate
            // If an item has no non-empty id-2 form, it still gets an entry with its ids and date,
            // but orderFields stays empty.
            if (model.hasDetail) {
                model.detailFields?.let { orderDetail.orderFields.addAll(it) }
            }
            if (model.hasRepeat) {
                for (info in model.orderInfos) {
                    if (info.orderFormId == 3) {
                        // Example: titles A and B give two repeat entries. Both are filled from
                        // repeatFields, which is the first id-3 form's list.
                        for (title in info.categoryTitles) {
                            orderDetail.orderRepeatFields.add(OrderRepeatFieldModel().also { repeat ->
                                repeat.categoryName = title
                                model.repeatFields?.let { repeat.orderCategoryFields.addAll(it) }
                            })
                        }
                    }
                }
            }
            orderDetails.add(orderDetail)
        }
        return orderDetails.toArrayList()
    }
}
