/*
 * Builds one free-text row of the order form from a GoodsOrderFieldModel. The constructor inflates
 * the layout and may prefill the member's name. It then sets the input rules, hint, enabled state
 * and a test tag, and attaches the row to itself. getOrderInfoFormValue is read when the form is
 * collected: an empty required field yields an error message, and any other case yields a dto
 * holding the typed text.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import databinding.OrderFormTypeTextBinding
import orderform.OrderInfoFormValue

@SuppressLint("ViewConstructor")
class OrderFormTypeTextView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel,
    private val member: MemberModel,
    private val repeatCount: Int,
) : OrderFormBaseView(activity) {

    /**
     * Inflated without a parent; the root is attached at the end of init through addView, with
     * full width and wrapped height.
     */
    private var binding: OrderFormTypeTextBinding =
        OrderFormTypeTextBinding.inflate(LayoutInflater.from(activity))

    init {
        val textView = binding.editField

        // The member name is prefilled for field 1 of category 1 in every case, and for field 1 of
        // category 2 only on the first repeat (repeatCount 0); every other field starts empty.
        if (orderField.catId == 1L && orderField.fieldId == 1L) {
            textView.setText(member.name)
        } else if (orderField.catId == 2L && orderField.fieldId == 1L && repeatCount == 0) {
            textView.setText(member.name)
        }




        // Only field 5 gets the visible-password input type and the character filter below.
        if (orderField.fieldId == 5L) {
            textView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            // Alphanumeric input passes through; anything else loses its non-word characters
            textView.filters = arrayOf(object : InputFilter {
                override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    val regex = "[a-zA-Z0-9]+"
                    // Example: typing "a-b" yields "ab". \W keeps underscores, so "a_b" stays as
                    // it is. A deletion has an empty source, which fails the match and returns the
                    // empty string, so the deletion still goes through.
                    return if (source.toString().matches(regex.toRegex())) {
                        source
                    } else source?.replace("\\W".toRegex(), "")
                }

            })
        }

        textView.hint = orderField.fieldPlaceholder
        textView.isEnabled = !orderField.disabled

        // The tag joins group category, catId, fieldId and fieldType with underscores, e.g. group
        // "main", cat 1, field 1 gives "main_1_1_" followed by the type.
        textView.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")

        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        val it = OrderInfoFormValue()
        val value = this@OrderFormTypeTextView.binding.editField.text.toString()

        // Only required fields block on empty text: focus and scroll move to the field and the dto
        // is left unfilled. An optional field that is empty still sends an empty string as its
        // value.
        if (orderField.isRequired && value.isEmpty()) {
            this@OrderFormTypeTextView.binding.editField.requestFocusAndScroll()
            it.errorMessage = activity.getString(R.string.order_input_field, orderField.fieldName)
        } else {
            it.dto.let { dto ->
                dto.fieldId = orderField.fieldId
                dto.groupCategory = formGroupCategory
                dto.values.add(value)
            }
        }
        return it
    }
}
