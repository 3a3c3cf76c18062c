/*
 * Shows the field's options in a spinner backed by PhonePrefixAdapter and returns the chosen item
 * as the field's value. Position 0 is treated as "nothing chosen" throughout. At that position a
 * required field fails validation and an optional one submits an empty string. Any other position
 * submits the adapter item's toString.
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

import adapters.PhonePrefixAdapter
import databinding.SelectFieldBinding
import orderform.OrderInfoFormValue

/**
 * 셀렉트
 */
@SuppressLint("ViewConstructor")
class OrderFormTypeSelectView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel
) : OrderFormBaseView(activity) {
    private var binding: SelectFieldBinding = SelectFieldBinding.inflate(LayoutInflater.from(activity)).apply {
        spinner.apply {
            // The adapter is given fieldOptionList directly, and getItem at the selected position
            // is what gets submitted later.
            adapter = PhonePrefixAdapter(
                activity,
                0,
                orderField.fieldOptionList
            )

            isEnabled = !orderField.disabled

            setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")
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
                // For example, with the selection at position 2, the item at position 2 is
                // submitted. At position 0, a required field focuses the spinner and sets an error
                // instead.
                if(orderField.isRequired && spinner.selectedItemPosition == 0)
                {
                    spinner.requestFocusAndScroll()

                    setErrorMessage(activity.getString(R.string.order_input_field, orderField.fieldName))
                }
                else
                {
                    // An optional field left at position 0 submits an empty string, not the item
                    // shown at that position.
                    val value = if(spinner.selectedItemPosition == 0) {
                        ""
                    } else {
                        spinner.adapter.getItem(spinner.selectedItemPosition).toString()
                    }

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
