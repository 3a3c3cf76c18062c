/*
 * Provides an email input that checks the address only when the field is required and reports the
 * raw text as the field's value. The init block prefills the member's email for category 1, field
 * 8, sets the hint and enabled state, and limits input with an emoji filter; getOrderInfoFormValue
 * reads the text back at submit time.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import databinding.OrderFormEmailBinding
import app.booking.util.isValidEmail
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import filters.EmojiExcludeFilter
import validation.FormValidationResult

@SuppressLint("ViewConstructor")
class OrderFormTypeEmailView(private val activity: FragmentActivity, private val formGroupCategory:String, private val orderField: ActivityOrderInfoDTO.OrderInfoField, private val member: MemberDTO)
    : BaseFormView(activity) {
    private var binding = OrderFormEmailBinding.inflate(LayoutInflater.from(activity))
    override fun getOrderInfoFormValue(): FormValidationResult {
            val result = FormValidationResult()
            val txt = binding.editField.text.toString()

            // Checks run in order, emptiness first and format second, so an empty required field
            // shows the required-field notice rather than the invalid-email message.
            if(orderField.isRequired && txt.isEmpty()) {
                binding.editField.requestFocusAndScroll()
                val noticeEnter = activity.getString(StringResources.requiredFieldNotice, orderField.fieldName)
                result.setError(noticeEnter)
            }
            else if(orderField.isRequired && !txt.isValidEmail()) {
                binding.editField.requestFocusAndScroll()
                val invalidEmail = activity.getString(StringResources.invalidEmail)
                result.setError(invalidEmail)
            }
            else {
                val dto = result.createDto()
                dto.fieldId = orderField.fieldId
                dto.groupCategory = formGroupCategory
                dto.values.add(txt)
            }
            return result
        }

    init {
        binding.apply {
            if (orderField.catId == 1L && orderField.fieldId == 8L) {
                editField.setText(member.email)
            }
            editField.hint = orderField.fieldPlaceholder
            editField.apply {
                isEnabled = !orderField.disabled
                // Assigning the array replaces any input filters already on the EditText, leaving
                // only the emoji filter.
                filters = arrayOf(EmojiExcludeFilter())
            }

            // Tag key follows the scheme used by the other form views, without an option index.
            editField.setTestTag(formGroupCategory+"_"+orderField.catId+"_"+orderField.fieldId+"_"+orderField.fieldType)
            setFieldNameAndExplain(txtFieldName, txtExplain, orderField)
        }
        addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
