/*
 * Builds a single-line text field for the order form, with optional prefill from the member and a
 * stricter filter for one field id. init chooses the prefill, input type and filters from catId,
 * fieldId and repeatCount. getOrderInfoFormValue reports a required-field error or records the
 * typed text under the field's id and group category.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import bindings.FormTypeTextBinding
import filters.EmojiExcludeFilter
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import validation.FormValidationResult

@SuppressLint("ViewConstructor")
class OrderFormTypeTextView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: ActivityOrderInfoDTO.OrderInfoField,
    private val member: MemberDTO,
    private val repeatCount: Int
) : BaseFormView(activity) {

    private val binding: FormTypeTextBinding = FormTypeTextBinding.inflate(LayoutInflater.from(activity))

    // Strips non-word characters unless the input is only letters and digits
    private val filter: InputFilter = InputFilter { source, _, _, _, _, _ ->
        if (!Regex("[a-zA-Z0-9]+").matches(source.toString())) {
            // On the JVM without the UNICODE flag, \W removes everything except ASCII letters,
            // digits and underscore. So pasting "ab-c!" inserts "abc", and "a_b" stays as is.
            // Returning a replacement rather than null makes the EditText use it in place of the
            // typed text.
            Regex("\\W").replace(source, "")
        } else {
            source
        }
    }

    init {
        binding.editField.apply {
            // Prefill uses member.name for catId 1 with fieldId 1, and for catId 2 with fieldId 1
            // only when repeatCount is 0. setText runs before filters are assigned below, so the
            // prefilled name does not pass through either filter.
            if (orderField.catId == 1L && orderField.fieldId == 1L) setText(member.name)
            else if (orderField.catId == 2L && orderField.fieldId == 1L && repeatCount == 0) setText(
                member.name
            )
            if (orderField.fieldId == 5L) {
                // visible-password text input
                inputType = InputType.TYPE_CLASS_TEXT or 144
                // Only fieldId 5 gets this filter, and it replaces the emoji filter rather than
                // adding to it.
                filters = arrayOf(filter)
            } else
                filters =
                    arrayOf<InputFilter>(EmojiExcludeFilter())
            hint = orderField.fieldPlaceholder
            isEnabled = !orderField.disabled
            setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")
        }
        setFieldNameAndExplain(
            binding.txtFieldName,
            binding.txtExplain,
            orderField
        )
        this.addView(
            binding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getOrderInfoFormValue(): FormValidationResult {
        val formValidationResult = FormValidationResult()
        val fieldValue = binding.editField.text.toString()

        // Whitespace-only text counts as filled, and an optional empty field still records "".
        if (orderField.isRequired && fieldValue.isEmpty()) {
            binding.editField.requestFocusAndScroll()
            formValidationResult.setErrorMessage(
                activity.getString(
                    StringResources.requiredField,
                    orderField.fieldName
                )
            )
        } else {
            formValidationResult.getOrderInfo().apply {
                fieldId = orderField.fieldId
                groupCategory = formGroupCategory
                values.add(fieldValue)
            }
        }
        return formValidationResult
    }
}
