/*
 * Builds a single text box for a numeric order field, set from the field's placeholder and
 * disabled flag, and turns its text into a form result. A required field left empty gets focus and
 * an error; otherwise the text is put into the DTO as-is, even when empty.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import bindings.NumberFormBinding
import validation.FormValidationResult
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView

@SuppressLint("ViewConstructor")
class OrderFormTypeNumberView(
        private val activity: FragmentActivity,
        private val formGroupCategory: String,
        private val orderField: ActivityOrderInfoDTO.OrderInfoField,
) : BaseFormView(activity) {

    private var binding = NumberFormBinding.inflate(LayoutInflater.from(activity))

    init {
        // The hint and enabled state come straight from the server field; a disabled box still has
        // its text read in getOrderInfoFormValue.
        binding.editField.hint = orderField.fieldPlaceholder
        binding.editField.isEnabled = !orderField.disabled

        // Set test tag
        binding.editField.setTestTag(
                formGroupCategory +
                        "_" +
                        orderField.catId +
                        "_" +
                        orderField.fieldId +
                        "_" +
                        orderField.fieldType
        )
        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        // Add number to view
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun getOrderInfoFormValue(): FormValidationResult {
        val form = FormValidationResult()

        val number = binding.editField.text.toString()
        // Only emptiness is checked; the text is not parsed or range-checked, so whatever was
        // typed is returned as the value.
        if (orderField.isRequired && number.isEmpty()) {
            binding.editField.requestFocusAndScroll()
            form.addError(
                    activity.getString(
                            R.string.order_form_required_field,
                            orderField.fieldName
                    )
            )
        } else {
            // An optional empty box still adds "" so the DTO always carries this fieldId with one
            // value.
            form.dto.apply {
                fieldId = orderField.fieldId
                groupCategory = formGroupCategory
                values.add(number)
            }
        }

        return form
    }
}
