/*
 * Builds a phone-number field for the order form and reads it back as a validation result. The
 * constructor uses member.isKorean to show one of two inputs and hide the other: a prefix spinner
 * with two number fields, or a single free-text field. getOrderInfoFormValue branches on which
 * layout is visible, not on the member, so the visibility set in init is the state both parts
 * share.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import bindings.FormTypeTelBinding
import adapters.PhonePrefixAdapter
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import validation.FormValidationResult

@SuppressLint("ViewConstructor")
class OrderFormTypeTelView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: ActivityOrderInfoDTO.OrderInfoField,
    private val member: MemberDTO
) : BaseFormView(activity) {

    private val binding: FormTypeTelBinding = FormTypeTelBinding.inflate(LayoutInflater.from(activity))

    /**
     * These prefixes are handed to PhonePrefixAdapter; getOrderInfoFormValue reads the chosen
     * prefix back through the adapter's getItem for the selected position.
     */
    private val phonePrefixArray = arrayOf(
        "02",
        "031",
        "032",
        "033",
        "041",
        "042",
        "043",
        "051",
        "052",
        "053",
        "054",
        "055",
        "061",
        "062",
        "063",
        "064",
        "070"
    )

    init {
        if (member.isKorean) {
            binding.layoutKoreanPhone.visibility = View.VISIBLE
            binding.editPhone2.visibility = View.GONE
        } else {
            binding.layoutKoreanPhone.visibility = View.GONE
            binding.editPhone2.visibility = View.VISIBLE
        }

        val phonePrefixAdapter = PhonePrefixAdapter(
            activity,
            0,
            phonePrefixArray
        )
        binding.spinnerKoreanPhone1.adapter = phonePrefixAdapter
        // Each test tag joins group category, catId, fieldId and fieldType with underscores, then
        // adds a part suffix. For example, category "A", catId 1, fieldId 3 and type "TEL" give
        // "A_1_3_TEL_phone_1".
        binding.spinnerKoreanPhone1.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_1")
        binding.editKoreanPhone2.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_2")
        binding.editKoreanPhone3.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_3")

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
        val fieldValue: String
        with(binding) {
            // Korean numbers: prefix spinner plus two number fields
            if (layoutKoreanPhone.visibility == View.VISIBLE) {
                // The checks run in order and stop at the first failure: spinner at position 0,
                // second part shorter than 3 characters, third part shorter than 4. Only that
                // first failing input is focused and scrolled to, and only for required fields.
                var isPhoneNumValid = true
                if (spinnerKoreanPhone1.selectedItemPosition == 0) {
                    isPhoneNumValid = false
                    if (orderField.isRequired) {
                        spinnerKoreanPhone1.requestFocusAndScroll()
                    }
                } else if (editKoreanPhone2.text.length < 3) {
                    isPhoneNumValid = false
                    if (orderField.isRequired) {
                        editKoreanPhone2.requestFocusAndScroll()
                    }
                } else if (editKoreanPhone3.text.length < 4) {
                    isPhoneNumValid = false
                    if (orderField.isRequired) {
                        editKoreanPhone3.requestFocusAndScroll()
                    }
                }

                // A valid number is the prefix and both parts joined with no separators, so "031",
                // "123" and "4567" give "0311234567". Any failed check yields "". A partly typed
                // number is therefore reported as missing when required and stored as "" when
                // optional.
                fieldValue = if (isPhoneNumValid) {
                    (spinnerKoreanPhone1.adapter.getItem(spinnerKoreanPhone1.selectedItemPosition) as String) +
                        editKoreanPhone2.text.toString() + editKoreanPhone3.text.toString()
                } else {
                    ""
                }
            } else {
                val phoneValue = editPhone2.text.toString()
                // Both branches return the typed text unchanged. The required-and-empty case only
                // adds focus; the error itself is raised below.
                fieldValue = if (phoneValue.isEmpty() && orderField.isRequired) {
                    editPhone2.requestFocusAndScroll()
                    phoneValue
                } else {
                    phoneValue
                }
            }
        }

        // The same required-field message covers both layouts, including a Korean number that
        // failed only a length check.
        if (orderField.isRequired && fieldValue.isEmpty()) {
            formValidationResult.setErrorMessage(
                activity.getString(
                    StringResources.requiredField,
                    orderField.fieldName
                )
            )
        } else {
            // The value is appended to values, and earlier entries are kept.
            formValidationResult.getOrderInfo().apply {
                fieldId = orderField.fieldId
                groupCategory = formGroupCategory
                values.add(fieldValue)
            }
        }
        return formValidationResult
    }
}
