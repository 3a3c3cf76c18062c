/*
 * Builds an English name row with separate first- and last-name inputs and joins them into one
 * stored value. The constructor prefills and tags the inputs once. getOrderInfoFormValue later
 * validates them and returns a new OrderInfoFormValue holding either an error message or the
 * joined name for this field and group category.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import databinding.OrderFormTypeEngNameBinding
import orderform.OrderInfoFormValue

@SuppressLint("ViewConstructor")
class OrderFormTypeEngNameView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel,
    private val member: MemberModel
) : OrderFormBaseView(activity) {
    private var binding: OrderFormTypeEngNameBinding =
        OrderFormTypeEngNameBinding.inflate(LayoutInflater.from(activity))

    init {
        binding.apply {
            if (orderField.catId == 1L &&
                orderField.fieldId == 4L) {
                editEnglishFirstName.setText(member.firstName)
                editEnglishLastName.setText(member.lastName)
            }
            // Both inputs share one tag prefix and differ only by the _first and _last suffix.
            editEnglishFirstName.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_first")
            editEnglishLastName.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_last")
        }

        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        addView(binding.root, -1, -2)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        val orderInfoFormValue = OrderInfoFormValue()

        // The name is stored last name first with one space between. Last "Kim" and first "Minsu"
        // give "Kim Minsu". If only one part is filled, the space remains, so "Kim" alone gives
        // "Kim ". Both empty gives "".
        binding.run {
            // FIRST LAST NAME
            val firstLastName = if (editEnglishLastName.text.isNotEmpty() || editEnglishFirstName.text.isNotEmpty()) {
                "${editEnglishLastName.text}" + " " + editEnglishFirstName.text
            } else {
                ""
            }

            // Last name is checked before first name, so when both are empty on a required field
            // only the last-name input gets focus and the message. The message names the input by
            // its hint and falls back to fieldName when the hint is empty.
            if (orderField.isRequired &&
                editEnglishLastName.text.isEmpty()) {
                editEnglishLastName.requestFocusAndScroll()
                editEnglishLastName.hint?.toString().orEmpty().run {
                    if (this.isNotEmpty()) { this } else { orderField.fieldName}
                }.run {
                    activity.getString(R.string.order_input_field, this)
                }.run(orderInfoFormValue::setErrorMessage)
            } else if (orderField.isRequired &&
                editEnglishFirstName.text.isEmpty()) {
                editEnglishFirstName.requestFocusAndScroll()
                editEnglishFirstName.hint?.toString().orEmpty().run {
                    if (this.isNotEmpty()) { this } else { orderField.fieldName}
                }.run {
                    activity.getString(R.string.order_input_field, this)
                }.run(orderInfoFormValue::setErrorMessage)
            } else {
                // Optional fields reach this branch even when both inputs are empty, and then
                // store an empty string.
                orderInfoFormValue.orderInfo.run {
                    fieldId = orderField.fieldId
                    groupCategory = formGroupCategory
                    values.add(firstLastName)
                }
            }
        }

        return orderInfoFormValue
    }
}
