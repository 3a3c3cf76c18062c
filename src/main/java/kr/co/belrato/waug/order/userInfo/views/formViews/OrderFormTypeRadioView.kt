/*
 * Builds a radio group from the field's option list, with one RadioButton per option and a divider
 * layout between neighbours, and later reports the label of the checked option as the field's
 * value. Options are added in list order, so each button's position matches its index in
 * fieldOptionList, and that index is also its test-tag suffix. getOrderInfoFormValue handles the
 * cases with and without a checked button separately, and applies the required flag in each.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.RadioButton

import androidx.fragment.app.FragmentActivity

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag

import databinding.RadioFieldBinding
import databinding.RadioOptionBinding
import orderform.OrderInfoFormValue

/**
 * 라디오버튼
 */
@SuppressLint("ViewConstructor")
class OrderFormTypeRadioView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel
) : OrderFormBaseView(activity) {
    private var binding: RadioFieldBinding = RadioFieldBinding.inflate(LayoutInflater.from(activity)).apply {
        // Calling setEnabled on a ViewGroup does not pass down to its children, so each option
        // button below also gets the disabled flag.
        radioGroup.isEnabled = !orderField.disabled

        for ((index, it) in orderField.fieldOptionList.withIndex())
        {
            val optionView = RadioOptionBinding.inflate(LayoutInflater.from(activity)).root.apply {
                text = it
                isEnabled = !orderField.disabled

                // The index suffix keeps each option's tag unique; for example, the third option's
                // tag ends in _2.
                setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_${index}")
            }

            radioGroup.addView(optionView, -1, -2)

            // Dividers go only between options. Three options give dividers after indexes 0 and 1,
            // so two in all and none after the last.
            if(index < orderField.fieldOptionList.size - 1)
            {
                radioGroup.addView(
                    Util.inflate(activity, R.layout.layout_line, null),
                )
            }
        }

        setFieldNameAndExplain(
            txtFieldName,
            txtExplain,
            orderField
        )

        addView(this.root, -1, -2)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        return OrderInfoFormValue().run {
            binding.run {
                // checkedRadioButtonId is -1 when no button in the group is checked.
                if(radioGroup.checkedRadioButtonId != -1)
                {
                    // The submitted value is the checked button's displayed text, which is the
                    // option string set above, not its index.
                    val value = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId).text.toString()

                    if (orderField.isRequired && value.isEmpty()) {
                        radioGroup.requestFocusAndScroll()

                        setErrorMessage(activity.getString(R.string.order_input_field, orderField.fieldName))
                    } else {
                        orderInfo().apply {
                            fieldId = orderField.fieldId
                            groupCategory = formGroupCategory
                            values.add(value)
                        }
                    }
                }
                else
                {
                    // With nothing checked, a required field focuses the group and sets an error.
                    // An optional field still submits an entry holding an empty string.
                    if(orderField.isRequired)
                    {
                        radioGroup.requestFocusAndScroll()

                        setErrorMessage(activity.getString(R.string.order_input_field, orderField.fieldName))
                    }
                    else
                    {
                        orderInfo().apply {
                            fieldId = orderField.fieldId
                            groupCategory = formGroupCategory
                            values.add("")
                        }
                    }
                }
            }

            this
        }
    }
}
