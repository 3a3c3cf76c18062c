/*
 * Collects a phone number in one of two ways, chosen by member.isKorean(): as three parts (a
 * prefix spinner plus two text fields) or as a single text field. Only one of the two layouts is
 * made visible. getOrderInfoFormValue checks that visibility to decide which input to read, so the
 * choice made at construction also decides how validation works. The three parts are joined with
 * no separators, and any incomplete part makes the whole value empty, which then fails the
 * required check.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag

import adapters.PhonePrefixAdapter
import databinding.TelFieldBinding
import orderform.OrderInfoFormValue

@SuppressLint("ViewConstructor")
class OrderFormTypeTelView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel,
    private val member: MemberModel
) : OrderFormBaseView(activity) {
    /**
     * These are the choices for the first spinner. The selected one is read back through the
     * adapter and cast to String.
     */
    private val phonePrefixArray = arrayOf("02", "031", "032", "033", "041", "042", "043", "051", "052", "053", "054", "055", "061", "062", "063", "064", "070")

    private var binding: TelFieldBinding = TelFieldBinding.inflate(LayoutInflater.from(activity)).apply {
        // Korean members enter the number in three parts, others in a single field
        if(member.isKorean())
        {
            layoutKoreanPhone.visibility = View.VISIBLE
            editPhone2.visibility = View.GONE
        }
        else
        {
            layoutKoreanPhone.visibility = View.GONE
            editPhone2.visibility = View.VISIBLE
        }

        // The three-part inputs get suffixes _phone_1 to _phone_3 on the shared tag pattern so
        // each piece can be told apart.
        spinnerKoreanPhone1.apply {
            adapter = PhonePrefixAdapter(
                activity,
                0,
                phonePrefixArray
            )

            setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_1")
        }

        editKoreanPhone2.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_2")
        editKoreanPhone3.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_3")

        setFieldNameAndExplain(
            txtFieldName,
            txtExplain,
            orderField
        )

        addView(this.root, -1, -2)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        return OrderInfoFormValue().run {
            binding.run {
                // This starts as the single-field text and is replaced below when the three-part
                // layout is the visible one.
                var value = editPhone2.text.toString()

                if(layoutKoreanPhone.visibility == View.VISIBLE)
                {
                    var isValidPhone = true

                    // The checks run in order and stop at the first failing part, so only that
                    // part is focused, and only for required fields. Position 0 of the spinner, a
                    // second part under 3 characters, or a third part under 4 characters counts as
                    // incomplete.
                    if(spinnerKoreanPhone1.selectedItemPosition == 0)
                    {
                        if(orderField.isRequired) spinnerKoreanPhone1.requestFocusAndScroll()

                        isValidPhone = false
                    }
                    else if(editKoreanPhone2.text.length < 3)
                    {
                        if(orderField.isRequired) editKoreanPhone2.requestFocusAndScroll()

                        isValidPhone = false
                    }
                    else if(editKoreanPhone3.text.length < 4)
                    {
                        if(orderField.isRequired) editKoreanPhone3.requestFocusAndScroll()

                        isValidPhone = false
                    }

                    // For example, prefix 031 with parts 123 and 4567 gives 0311234567. If the
                    // second part were 12, all three pieces would become empty and value would be
                    // the empty string.
                    val prefix = if(isValidPhone) {
                        spinnerKoreanPhone1.adapter.getItem(spinnerKoreanPhone1.selectedItemPosition) as String
                    } else {
                        ""
                    }
                    val phone2 = if(isValidPhone) {
                        editKoreanPhone2.text
                    } else {
                        ""
                    }
                    val phone3 = if(isValidPhone) {
                        editKoreanPhone3.text
                    } else {
                        ""
                    }

                    value = "$prefix$phone2$phone3"
                }
                else
                {
                    // The single field is focused here because the shared check below only sets
                    // the error message.
                    if(value.isEmpty() && orderField.isRequired) editPhone2.requestFocusAndScroll()
                }

                // An optional number that is empty or incomplete is still submitted, with an empty
                // string as its value.
                if (orderField.isRequired && value.isEmpty()) {
                    setErrorMessage(activity.getString(R.string.order_input_field, orderField.fieldName))
                } else {
                    orderInfo().apply {
                        fieldId = orderField.fieldId
                        groupCategory = formGroupCategory
                        values.add(value)
                    }
                }
            }

            this
        }
    }
}
