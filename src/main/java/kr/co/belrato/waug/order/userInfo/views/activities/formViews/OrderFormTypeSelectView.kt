/*
 * Builds a drop-down order field whose choices come from fieldOptionList, shown through the same
 * adapter type used for phone prefixes. Position 0 of the spinner is treated as "nothing chosen":
 * a required field stuck there gets focus and an error, and an optional one submits an empty
 * value. Any other position submits the adapter item's text.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import adapters.PhonePrefixAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import bindings.SelectFormBinding
import validation.FormValidationResult
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView

@SuppressLint("ViewConstructor")
class OrderFormTypeSelectView(
        private val activity: FragmentActivity,
        private val formGroupCategory: String,
        private val orderField: ActivityOrderInfoDTO.OrderInfoField,
) : BaseFormView(activity) {

    private var binding = SelectFormBinding.inflate(LayoutInflater.from(activity))

    init {
        // Set up the Spinner
        val adapter =
                PhonePrefixAdapter(
                        activity,
                        0,
                        orderField.fieldOptionList
                )
        // Index arithmetic below relies on position 0 being the no-choice entry, so real options
        // are read from positions 1 and up.
        binding.spinner.adapter = adapter
        // A disabled spinner still reports its current position, which is read as usual.
        binding.spinner.isEnabled = !orderField.disabled

        // Set test tag
        binding.spinner.setTestTag(
                formGroupCategory +
                        "_" +
                        orderField.catId +
                        "_" +
                        orderField.fieldId +
                        "_" +
                        orderField.fieldType
        )

        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        // Add select to view
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun getOrderInfoFormValue(): FormValidationResult {
        val form = FormValidationResult()
        // Only position 0 counts as empty; any other position passes the required check without
        // looking at the item text.
        if (orderField.isRequired && binding.spinner.selectedItemPosition == 0) {
            binding.spinner.requestFocusAndScroll()
            form.addError(
                    activity.getString(
                            R.string.order_form_required_field,
                            orderField.fieldName
                    )
            )
        } else {
            // The adapter item is turned into text with toString, so the submitted value is the
            // option as displayed, e.g. position 2 gives the adapter's item at 2.
            val value =
                    if (binding.spinner.selectedItemPosition == 0) ""
                    else binding.spinner.adapter.getItem(binding.spinner.selectedItemPosition).toString()
            // The DTO always gets exactly one value for this fieldId when no error is added.
            form.dto.apply {
                fieldId = orderField.fieldId
                groupCategory = formGroupCategory
                values.add(value)
            }
        }
        return form
    }
}
