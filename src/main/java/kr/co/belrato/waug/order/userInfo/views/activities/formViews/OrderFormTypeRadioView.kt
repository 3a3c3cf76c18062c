/*
 * Builds a radio-button field for an order form, with one button per entry in fieldOptionList and
 * a divider between neighbouring buttons. The option text itself is the submitted value, so
 * getOrderInfoFormValue looks up the checked button and reads its label. With nothing checked, a
 * required field gets focus and an error, while an optional one sends an empty value.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import bindings.DividerItemBinding
import bindings.RadioFormBinding
import bindings.RadioOptionBinding
import validation.FormValidationResult
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView

@SuppressLint("ViewConstructor")
class OrderFormTypeRadioView(
        context: Context,
        private val formGroupCategory: String,
        private val orderField: ActivityOrderInfoDTO.OrderInfoField,
) : BaseFormView(context) {

    private var binding = RadioFormBinding.inflate(LayoutInflater.from(context))

    init {
        // Disabling a ViewGroup does not disable its children, which is why each button below also
        // gets isEnabled set.
        binding.radioGroup.isEnabled = !orderField.disabled

        // Buttons are added in list order, so index matches the option's position and is used as
        // the test-tag suffix; an empty option list gives an empty group.
        orderField.fieldOptionList.forEachIndexed { index, option ->
            val radioOptionBinding =
                    RadioOptionBinding.inflate(
                            LayoutInflater.from(context),
                    ).root
            radioOptionBinding.text = option
            radioOptionBinding.isEnabled = !orderField.disabled
            radioOptionBinding.setTestTag(
                    formGroupCategory +
                            "_" +
                            orderField.catId +
                            "_" +
                            orderField.fieldId +
                            "_" +
                            orderField.fieldType +
                            "_" +
                            index
            )

            // Inflated buttons have no id of their own; RadioGroup gives each added child button
            // one, and that id is what checkedRadioButtonId returns later.
            binding.radioGroup.addView(radioOptionBinding, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            // Divider between options, none after the last one
            if (index < orderField.fieldOptionList.size - 1) {
                // For three options the group holds button, divider, button, divider, button;
                // dividers are not RadioButtons, so they never count as a selection.
                binding.radioGroup.addView(
                        DividerItemBinding.inflate(
                                LayoutInflater.from(binding.root.context),
                                binding.root,
                                false).root
                )
            }
        }

        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        // Add radio to view
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun getOrderInfoFormValue(): FormValidationResult {
        val form = FormValidationResult()
        // -1 means no button is checked.
        val itemId = binding.radioGroup.checkedRadioButtonId
        if (itemId != -1) {
            val selectedRadioButton = binding.radioGroup.findViewById<RadioButton>(itemId)
            // The button label is the value sent, so two options with the same text cannot be told
            // apart after submission.
            val value = selectedRadioButton.text.toString()

            // This error can only occur when the chosen option's own text is empty.
            if (orderField.isRequired && value.isEmpty()) {
                binding.radioGroup.requestFocusAndScroll()
                form.addError(
                        context.getString(
                                R.string.order_form_required_field,
                                orderField.fieldName
                        )
                )
            } else {
                form.dto.apply {
                    fieldId = orderField.fieldId
                    groupCategory = formGroupCategory
                    values.add(value)
                }
            }
        } else {
            if (orderField.isRequired) {
                binding.radioGroup.requestFocusAndScroll()
                form.addError(
                        context.getString(
                                R.string.order_form_required_field,
                                orderField.fieldName
                        )
                )
            } else {
                // An optional field with no choice still adds one empty value, the same shape as
                // the other field views.
                form.dto.apply {
                    fieldId = orderField.fieldId
                    groupCategory = formGroupCategory
                    values.add("")
                }
            }
        }

        return form
    }
}
