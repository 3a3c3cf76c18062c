/*
 * Builds a multi-line text field for the order form and reads its text back as a validation
 * result. init configures the input from the order field and attaches the layout.
 * getOrderInfoFormValue then either reports a required-field error or records the raw text under
 * the field's id and group category.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import bindings.FormTypeTextAreaBinding
import filters.EmojiExcludeFilter
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import validation.FormValidationResult

@SuppressLint("ViewConstructor")
class OrderFormTypeTextAreaView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: ActivityOrderInfoDTO.OrderInfoField
) : BaseFormView(activity) {

    private val binding: FormTypeTextAreaBinding =
        FormTypeTextAreaBinding.inflate(LayoutInflater.from(activity))

    init {
        binding.editField.apply {
            hint = orderField.fieldPlaceholder
            isEnabled = !orderField.disabled
            // Assigning filters replaces any filters the layout set, so emoji exclusion is the
            // only input filter here. Disabled fields still get the hint and the test tag.
            filters = arrayOf<InputFilter>(EmojiExcludeFilter())
            setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")
        }
        setFieldNameAndExplain(
            binding.txtFieldName,
            binding.txtExplain,
            orderField
        )
        // The binding is inflated with no parent, so this call is what places its root inside this
        // view, at full width and as tall as its content.
        this.addView(
            binding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getOrderInfoFormValue(): FormValidationResult {
        val formValidationResult = FormValidationResult()
        val fieldValue = binding.editField.text.toString()

        // Only an empty string counts as missing; whitespace-only text passes and is stored as
        // typed. Optional fields record "" rather than being skipped.
        if (orderField.isRequired && fieldValue.isEmpty()) {
            binding.editField.requestFocusAndScroll()
            formValidationResult.setErrorMessage(
                activity.getString(
                    StringResources.requiredField,
                    orderField.fieldName
                )
            )
        } else {
            // The value is appended to values.
            formValidationResult.getOrderInfo().apply {
                fieldId = orderField.fieldId
                groupCategory = formGroupCategory
                values.add(fieldValue)
            }
        }
        return formValidationResult
    }
}
