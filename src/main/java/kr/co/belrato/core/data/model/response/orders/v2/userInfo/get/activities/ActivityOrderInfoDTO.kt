/*
 * Models the input forms attached to each ordered goods item and flattens them into entry
 * structures. Each goods item carries forms keyed by orderFormId. The goods-level getters treat
 * form 2 as detail fields and form 3 as repeat fields, and orderFieldByDetail combines these into
 * one OrderDetailField per goods item. Order-level fields in orderInfo are passed through
 * unchanged by orderFieldByRequired. Every getter recomputes on each access, so each read of
 * orderFieldByDetail builds new objects.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities

class ActivityOrderInfoDTO {
    val orderGoods = arrayListOf<OrderGoodsDTO>()
    val orderInfo = OrderInfoForm()

    /**
     * Yields one entry per goods item in orderGoods order, even for items with no detail or repeat
     * fields, so indexes stay aligned with orderGoods.
     */
    val orderFieldByDetail: List<OrderDetailField>
        get() {
            val orderFields = ArrayList<OrderDetailField>(orderGoods.size)
            orderGoods.forEach { ordersInfo ->
                val orderDetailField = OrderDetailField()
                orderDetailField.orderGoodsId = ordersInfo.orderGoodsId
                orderDetailField.goodsId = ordersInfo.goodsId
                orderDetailField.departStartDate = ordersInfo.departStartDate
                // Copies the detail fields only when hasDetail is true; otherwise the entry keeps
                // an empty orderFields list.
                if (ordersInfo.hasDetail) {
                    ordersInfo.detailFields?.let {
                        orderDetailField.orderFields.addAll(it)
                    }
                }
                if (ordersInfo.hasRepeat) {
                    ordersInfo.orderInfos.forEach { orderInfo ->
                        // form id 3 holds the repeated per-category fields
                        if (orderInfo.orderFormId == 3) {
                            // Each category title gets its own repeat group holding the same
                            // repeatFields instances; for example, titles [A, B] with 3 repeat
                            // fields yield two groups of 3 that reference the same OrderInfoField
                            // objects.
                            orderInfo.categoryTitles.forEach { categoryName ->
                                val orderRepeatField = OrderDetailField.OrderRepeatField()
                                // Adding the group before filling it works because the list holds
                                // a reference, and the group is filled on the next lines.
                                orderDetailField.orderRepeatFields.add(orderRepeatField)
                                orderRepeatField.categoryName = categoryName
                                ordersInfo.repeatFields?.let {
                                    orderRepeatField.orderCategoryFields.addAll(it)
                                }
                            }
                        }
                    }
                }
                orderFields.add(orderDetailField)
            }
            return orderFields
        }

    /**
     * Returns the live order-level list, so any change made through it also changes orderInfo.
     */
    val orderFieldByRequired: ArrayList<OrderInfoField>
        get() = orderInfo.orderDetailList

    class OrderGoodsDTO {
        var orderGoodsId: Long = 0
        var goodsId: Long = 0
        var departStartDate = ""
        val orderInfos = arrayListOf<OrderInfoForm>()

        // form id 2: detail fields, form id 3: repeat fields
        val hasDetail: Boolean
            get() {
                orderInfos.forEach { ordersInfo ->
                    if (ordersInfo.orderFormId == 2 && ordersInfo.orderDetailList.isNotEmpty()) {
                        return true
                    }
                }
                return false
            }

        val hasRepeat: Boolean
            get() {
                orderInfos.forEach { ordersInfo ->
                    if (ordersInfo.orderFormId == 3 && ordersInfo.orderDetailList.isNotEmpty()) {
                        return true
                    }
                }
                return false
            }

        /**
         * Returns the list from the first form 2 even when that list is empty, or null when no
         * form 2 exists.
         */
        val detailFields: ArrayList<OrderInfoField>?
            get() {
                orderInfos.forEach { ordersInfo ->
                    if (ordersInfo.orderFormId == 2) {
                        return ordersInfo.orderDetailList
                    }
                }
                return null
            }

        val repeatFields: ArrayList<OrderInfoField>?
            get() {
                orderInfos.forEach { ordersInfo ->
                    if (ordersInfo.orderFormId == 3) {
                        return ordersInfo.orderDetailList
                    }
                }
                return null
            }
    }

    class OrderInfoForm {
        var orderFormId = 0
        var catName = ""
        val categoryTitles = arrayListOf<String>()
        val orderDetailList = arrayListOf<OrderInfoField>()
        var orderCount = 0

    }

    class OrderInfoField {
        var fieldId: Long = 0
        var catId: Long = 0
        var isRequired = false
        var disabled = false
        var sortNo = 0
        var fieldName = ""
        var fieldPlaceholder = ""
        var fieldExplain = ""
        var fieldType = ""
        var fieldOption = ""

        var fieldTimeStep = 0
        var fieldTimeMin = 0
        var fieldTimeMax = 0

        val fieldOptionList: Array<String>
            get() {
                // Splits on commas without trimming: "a, b" gives ["a", " b"], and an empty
                // fieldOption gives a single empty string.
                val fieldOptionList: Array<String> = fieldOption.split(",").toTypedArray()
                return fieldOptionList
            }
    }

    class OrderDetailField {
        var goodsId: Long = 0
        var orderGoodsId: Long = 0
        var departStartDate: String = ""
        val orderFields = arrayListOf<OrderInfoField>()
        val orderRepeatFields = arrayListOf<OrderRepeatField>()

        class OrderRepeatField() {
            var categoryName: String = ""
            val orderCategoryFields = arrayListOf<OrderInfoField>()
        }
    }
}
