package kr.co.belrato.waug.order.userInfo.views.bases

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import orderform.OrderInfoFormValue

/**
 * One input of the older order-info form (on the older order models). Each field type adds its
 * own layout and reports what was entered through getOrderInfoFormValue.
 */
abstract class OrderFormBaseView(context: Context) : LinearLayoutCompat(context) {

    init {
        orientation = VERTICAL
    }

    abstract fun getOrderInfoFormValue(): OrderInfoFormValue

    /**
     * Shows the field's name, and its explanation only when it has one.
     */
    protected fun setFieldNameAndExplain(
        txtFieldName: TextView,
        txtExplain: TextView,
        orderField: GoodsOrderFieldModel
    ) {
        txtFieldName.text = orderField.fieldName
        txtExplain.text = orderField.fieldExplain
        txtExplain.visibility = if (orderField.fieldExplain.isEmpty()) GONE else VISIBLE
    }
}
