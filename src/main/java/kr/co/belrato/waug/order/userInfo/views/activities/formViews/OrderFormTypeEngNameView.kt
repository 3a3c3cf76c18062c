/*
 * Collects an English name from separate last-name and first-name inputs and reports it as one
 * "Last First" string. The init block prefills both inputs from the member for category 1, field
 * 4, tags them with "_first" and "_last" suffixes and applies an emoji filter to each;
 * getOrderInfoFormValue joins the texts and, for required fields, stops at the first empty input.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import databinding.OrderFormEngNameBinding
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import filters.EmojiExcludeFilter
import validation.FormValidationResult

@SuppressLint("ViewConstructor")
class OrderFormTypeEngNameView(private val activity: FragmentActivity, private val formGroupCategory:String, private val orderField: ActivityOrderInfoDTO.OrderInfoField, private val member: MemberDTO)
    : BaseFormView(activity) {
    private var binding = OrderFormEngNameBinding.inflate(LayoutInflater.from(activity))
    override fun getOrderInfoFormValue(): FormValidationResult {
            val result = FormValidationResult()
            val enName: String
            // With both inputs empty the value is an empty string; otherwise the two are joined
            // with a space, so a last name "KIM" and an empty first name give "KIM " when the
            // field is optional.
            if (binding.editEnglishLastName.text.isEmpty() && binding.editEnglishFirstName.text.isEmpty()) {
                enName = ""
            } else {
                val enLastName = binding.editEnglishLastName.text.toString()
                val enFirstName = binding.editEnglishFirstName.text.toString()
                enName = "$enLastName $enFirstName"
            }
            // Last name is checked before first name and each failure returns at once, so only one
            // error is reported and the focus call goes to the first empty input.
            if(orderField.isRequired) {
                if(binding.editEnglishLastName.text.isEmpty()) {
                    binding.editEnglishLastName.requestFocusAndScroll()
                    // The input's hint serves as the label in the notice; a missing or empty hint
                    // falls back to the field name.
                    var hint = binding.editEnglishLastName.hint?.toString() ?: ""
                    if(hint.isEmpty()) hint = orderField.fieldName
                    val txt = activity.getString(StringResources.requiredFieldNotice, hint)
                    result.setError(txt)
                    return result
                }

                if(binding.editEnglishFirstName.text.isEmpty()) {
                    binding.editEnglishFirstName.requestFocusAndScroll()
                    var hint = binding.editEnglishFirstName.hint?.toString() ?: ""
                    if(hint.isEmpty()) hint = orderField.fieldName
                    val txt = activity.getString(StringResources.requiredFieldNotice, hint)
                    result.setError(txt)
                    return result
                }
            }

            // Reached only when both inputs are filled or the field is optional.
            val dto = result.createDto()
            dto.fieldId = orderField.fieldId
            dto.groupCategory = formGroupCategory
            dto.values.add(enName)
            return result
        }

    init {
        binding.apply {
            if (orderField.catId == 1L && orderField.fieldId == 4L) {
                editEnglishFirstName.setText(member.firstName)
                editEnglishLastName.setText(member.lastName)
            }
            editEnglishFirstName.setTestTag(formGroupCategory+"_"+orderField.catId+"_"+orderField.fieldId+"_"+orderField.fieldType+"_"+"first")
            editEnglishLastName.setTestTag(formGroupCategory+"_"+orderField.catId+"_"+orderField.fieldId+"_"+orderField.fieldType+"_"+"last")
            editEnglishFirstName.apply {
                filters = arrayOf(EmojiExcludeFilter())
            }

            editEnglishLastName.apply {
                filters = arrayOf(EmojiExcludeFilter())
            }

            setFieldNameAndExplain(txtFieldName, txtExplain, orderField)
        }
        addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
