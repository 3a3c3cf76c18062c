package kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import validation.FormValidationResult

/**
 * One input of the order-info form. Each field type adds its own layout and reports what was
 * entered through getOrderInfoFormValue.
 */
abstract class BaseFormView(context: Context) : LinearLayoutCompat(context) {

    init {
        orientation = VERTICAL
    }

    abstract fun getOrderInfoFormValue(): FormValidationResult

    /**
     * Shows the field's name, and its explanation only when it has one.
     */
    protected fun setFieldNameAndExplain(
        txtFieldName: TextView,
        txtExplain: TextView,
        orderField: ActivityOrderInfoDTO.OrderInfoField
    ) {
        txtFieldName.text = orderField.fieldName
        txtExplain.text = orderField.fieldExplain
        txtExplain.visibility = if (orderField.fieldExplain.isEmpty()) GONE else VISIBLE
    }
}
