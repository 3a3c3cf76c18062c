/*
 * Renders one number-entry field of the order form from a GoodsOrderFieldModel and reads it back
 * on demand. The constructor sets up the hint, enabled state, test tag and caption once. Later,
 * getOrderInfoFormValue checks the typed text against the required flag and packs it with the
 * field id and group category.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag

import databinding.NumberFieldBinding
import orderform.OrderInfoFormValue

@SuppressLint("ViewConstructor")
class OrderFormTypeNumberView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel
) : OrderFormBaseView(activity) {
    /**
     * The binding is built while the view is constructed, so the inflated layout is already a
     * child of this view before any value is read.
     */
    private var binding: NumberFieldBinding = NumberFieldBinding.inflate(LayoutInflater.from(activity)).apply {
        editField.run {
            this.hint = orderField.fieldPlaceholder
            this.isEnabled = !orderField.disabled

            // The tag pattern is group_catId_fieldId_fieldType, so each field's tag differs as
            // long as those ids differ.
            setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")
        }

        setFieldNameAndExplain(
            txtFieldName,
            txtExplain,
            orderField
        )

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(this.root, -1, -2)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        return OrderInfoFormValue().run {
            binding.run {
                val value = editField.text.toString()

                // A required field left empty gets focus and an error message, and no orderInfo
                // entry is added. An optional empty field is still submitted, with an empty string
                // as its value.
                if (orderField.isRequired && value.isEmpty()) {
                    editField.requestFocusAndScroll()

                    setErrorMessage(activity.getString(R.string.order_input_field, orderField.fieldName))
                } else {
                    orderInfo().apply {
                        fieldId = orderField.fieldId
                        groupCategory = formGroupCategory
                        values.add(value)
                    }
                }
            }

            this
        }
    }
}
