/*
 * Builds a checkbox group from the field's option list and turns the checked boxes into one
 * comma-joined value for the order form. The init block inflates one checkbox per option, tags
 * each with a key made of group category, category id, field id, field type and option index, and
 * puts a divider between neighbours. getOrderInfoFormValue later finds the boxes again by
 * rebuilding those same tags, so the tag format in both places must stay identical.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import databinding.CheckBoxItemBinding
import databinding.DividerItemBinding
import databinding.OrderFormCheckBoxBinding
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import validation.FormValidationResult

@SuppressLint("ViewConstructor")
class OrderFormTypeCheckBoxView(context:Context, private val formGroupCategory:String, private val orderField: ActivityOrderInfoDTO.OrderInfoField)
    : BaseFormView(context) {
    private var binding = OrderFormCheckBoxBinding.inflate(LayoutInflater.from(context))
    override fun getOrderInfoFormValue(): FormValidationResult {
            val result = FormValidationResult()
            val selected = StringBuilder()
            // childCount includes the dividers, so with 3 options the group holds 5 children and i
            // runs 0 to 4; the tags with index 3 and 4 match no box and are passed over by the
            // null check.
            val count = binding.checkGroup.childCount
            for (i in 0 until count) {
                val box = binding.checkGroup.findViewWithTag<CheckBox>(formGroupCategory+"_"+orderField.catId+"_"+orderField.fieldId+"_"+orderField.fieldType+"_"+i)
                if (box != null) {
                    if (box.isChecked) {
                        selected.append(box.text)
                        selected.append(",")
                    }
                }
            }
            // Each checked text was followed by a comma, so the last comma is the trailing one:
            // "A,B," becomes "A,B".
            if(selected.isNotEmpty()) {
                selected.deleteCharAt(
                    selected.lastIndexOf(",")
                )
            }

            // An optional field with nothing checked still yields a DTO holding an empty string.
            if(orderField.isRequired && selected.isEmpty()) {
                binding.checkGroup.requestFocusAndScroll()
                val txt = context.getString(StringResources.requiredFieldNotice, orderField.fieldName)
                result.setError(txt)
            }else {
                val dto = result.createDto()
                dto.fieldId = orderField.fieldId
                dto.groupCategory = formGroupCategory
                dto.values.add(selected.toString())
            }
            return result

        }

    init {
        binding.checkGroup.apply {
            isEnabled = !orderField.disabled
        }
        var index = 0
        for(value in orderField.fieldOptionList) {
            val radioButton = CheckBoxItemBinding.inflate(LayoutInflater.from(context)).root
            radioButton.text = value
            radioButton.isEnabled = !orderField.disabled
            radioButton.tag = formGroupCategory+"_"+orderField.catId+"_"+orderField.fieldId+"_"+orderField.fieldType+"_"+index

            binding.checkGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Dividers go only between options: with 3 options one is added after index 0 and one
            // after index 1, none after the last.
            if(index < orderField.fieldOptionList.size - 1) {
                val divider = DividerItemBinding.inflate(LayoutInflater.from(binding.root.context), binding.root, false)
                binding.checkGroup.addView(divider.root)
            }
            index ++
        }
        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)
        addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
