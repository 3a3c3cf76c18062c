/*
 * Builds one email input row of the order user-info form and turns its text into an
 * OrderInfoFormValue. The init block fills and tags the input once from orderField and member.
 * getOrderInfoFormValue then reads the text and returns a new OrderInfoFormValue on each call,
 * holding either an error message or the field id, group category and one text value, never both.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import databinding.OrderFormTypeEmailBinding
import orderform.OrderInfoFormValue

@SuppressLint("ViewConstructor")
class OrderFormTypeEmailView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel,
    private val member: MemberModel
) : OrderFormBaseView(activity) {
    private var binding: OrderFormTypeEmailBinding =
        OrderFormTypeEmailBinding.inflate(LayoutInflater.from(activity))

    init {
        binding.editField.apply {
            // Only the field with catId 1 and fieldId 8 is prefilled with member.email. Every
            // other email field starts empty and shows fieldPlaceholder as its hint.
            if (orderField.catId == 1L &&
                orderField.fieldId == 8L) {
                setText(member.email)
            }
            hint = orderField.fieldPlaceholder
            isEnabled = !orderField.disabled
            setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")
        }

        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        // -1 and -2 are the ViewGroup.LayoutParams MATCH_PARENT width and WRAP_CONTENT height for
        // the inflated row.
        addView(binding.root, -1, -2)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        val orderInfoFormValue = OrderInfoFormValue()

        binding.editField.run {
            val text = this.text.toString()

            // The checks run in order, so an empty required field gets the generic input message,
            // not the invalid-email one. Optional fields skip both checks: their text, empty or
            // malformed, is stored as it is.
            if (orderField.isRequired && text.isEmpty()) {
                // EMAIL
                requestFocusAndScroll()
                activity.getString(
                    R.string.order_input_field, orderField.fieldName).run(orderInfoFormValue::setErrorMessage)
            } else if (orderField.isRequired && !Util.isValidEmail(text)) {
                requestFocusAndScroll()
                activity.getString(R.string.invalid_email).run(orderInfoFormValue::setErrorMessage)
            } else {
                orderInfoFormValue.orderInfo.run {
                    fieldId = orderField.fieldId
                    groupCategory = formGroupCategory
                    values.add(text)
                }
            }
        }

        return orderInfoFormValue
    }
}
