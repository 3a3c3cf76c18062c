/*
 * Builds a mobile phone row with a country spinner and two alternative number layouts: a Korean
 * three-part input (a prefix spinner plus two text fields) and a single free-text input. The
 * constructor first wires the country spinner listener that swaps between the layouts. It then
 * preselects the member's country and, for one field, prefills the member's number.
 * getOrderInfoFormValue reads whichever layout is visible and checks the Korean parts for minimum
 * lengths. It prepends the selected country's phoneCode and returns a new OrderInfoFormValue with
 * either an error message or that single value.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.CountryModel
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import adapters.PhonePrefixAdapter
import databinding.OrderFormTypeMobileBinding
import orderform.OrderInfoFormValue
import countrydata.CountryListHolder
import countrypicker.CountryAdapter

@SuppressLint("ViewConstructor")
class OrderFormTypeMobileView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel,
    private val member: MemberModel
) : OrderFormBaseView(activity) {
    private var binding: OrderFormTypeMobileBinding =
        OrderFormTypeMobileBinding.inflate(LayoutInflater.from(activity))

    /**
     * These are the Korean prefixes offered by spinnerKoreanMobilePhone1. The code maps array
     * index j to spinner position j + 1 and treats position 0 as no prefix chosen.
     */
    private val mobilePhonePrefixArray = arrayOf("010", "011", "016", "017", "018", "019")

    init {
        CountryListHolder.getInstance().countries.run {
            // countryIso preselects the country for unverified phones. authenticatedCountryCode,
            // compared with phoneCode, preselects it for verified ones.
            val countryIso = member.countryIso
            val authenticatedCountryCode = member.authenticatedCountryCode

            // MOBILE PHONE
            if (member.isKorean()) {
                binding.koreanMobilePhoneGroup.visibility = View.VISIBLE
                binding.editMobilePhone2.visibility = View.GONE
            } else {
                binding.koreanMobilePhoneGroup.visibility = View.GONE
                binding.editMobilePhone2.visibility = View.VISIBLE
            }

            // MOBILE PHONE 1ST COUNTRY
            binding.spinnerMobilePhone1.apply {
                adapter = CountryAdapter(activity)
                // Spinner position p > 0 is country p - 1 in CountryListHolder's list, and
                // position 0 means no country. Choosing KR shows the Korean three-part input; any
                // other country, or position 0, shows the single input. Each branch acts only when
                // its target layout is hidden. Re-selecting a country of the same kind therefore
                // keeps the typed digits, while a real switch clears the newly shown inputs.
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                        if (position > 0) {
                            val countryModel = this@run[position - 1]
                            if (countryModel.iso == "KR") {
                                if (binding.koreanMobilePhoneGroup.visibility == View.GONE) {
                                    binding.koreanMobilePhoneGroup.visibility = View.VISIBLE
                                    binding.editMobilePhone2.visibility = View.GONE
                                    binding.spinnerKoreanMobilePhone1.setSelection(0, false)
                                    binding.editKoreanMobilePhone2.setText("")
                                    binding.editKoreanMobilePhone3.setText("")
                                }
                            } else {
                                if (binding.editMobilePhone2.visibility == View.GONE) {
                                    binding.koreanMobilePhoneGroup.visibility = View.GONE
                                    binding.editMobilePhone2.visibility = View.VISIBLE
                                    binding.editMobilePhone2.setText("")
                                }
                            }
                        } else {
                            if (binding.editMobilePhone2.visibility == View.GONE) {
                                binding.koreanMobilePhoneGroup.visibility = View.GONE
                                binding.editMobilePhone2.visibility = View.VISIBLE
                                binding.editMobilePhone2.setText("")
                            }
                        }
                    }

                    // With no selection the single input is shown, but unlike onItemSelected its
                    // text is not cleared.
                    override fun onNothingSelected(adapterView: AdapterView<*>) {
                        binding.koreanMobilePhoneGroup.visibility = View.GONE
                        binding.editMobilePhone2.visibility = View.VISIBLE
                    }
                }
            }

            // MOBILE PHONE KOREA FIRST
            binding.spinnerKoreanMobilePhone1.apply {
                adapter = PhonePrefixAdapter(activity, 0, mobilePhonePrefixArray)
            }
            // Preselects the first matching country. When the phone is verified it matches
            // phoneCode against authenticatedCountryCode; otherwise it matches iso against
            // countryIso. Country i goes to position i + 1 because position 0 stands for no
            // country. With no match the selection is left unchanged.
            for (i in 0 until size) {
                if (member.isVerifiedPhone()) {
                    if (authenticatedCountryCode == this[i].phoneCode) {
                        binding.spinnerMobilePhone1.setSelection(i + 1, false)
                        break
                    }
                } else {
                    if (countryIso == this[i].iso) {
                        binding.spinnerMobilePhone1.setSelection(i + 1, false)
                        break
                    }
                }
            }
            // Only the field with catId 1 and fieldId 2 is prefilled with the member's number.
            // Korean numbers are split 3-4-4 or 3-3-4: "01012345678" (11 digits) gives "010",
            // "1234", "5678", and "0111234567" (10 digits) gives "011", "123", "4567". Any other
            // length, or a prefix not in mobilePhonePrefixArray, leaves the Korean inputs empty.
            if (orderField.catId == 1L &&
                orderField.fieldId == 2L) {
                val phoneNumber = member.getPhoneNumber()
                if (member.isKorean()) {
                    if (phoneNumber.length == 11) {
                        val mobilePhone1 = phoneNumber.substring(0, 3)
                        val mobilePhone2 = phoneNumber.substring(3, 7)
                        val mobilePhone3 = phoneNumber.substring(7, 11)
                        for (j in mobilePhonePrefixArray.indices) {
                            val prefix = mobilePhonePrefixArray[j]
                            if (prefix == mobilePhone1) {
                                binding.spinnerKoreanMobilePhone1.setSelection(j + 1, false)
                                binding.editKoreanMobilePhone2.setText(mobilePhone2)
                                binding.editKoreanMobilePhone3.setText(mobilePhone3)
                                break
                            }
                        }
                    } else if (phoneNumber.length == 10) {
                        val mobilePhone1 = phoneNumber.substring(0, 3)
                        val mobilePhone2 = phoneNumber.substring(3, 6)
                        val mobilePhone3 = phoneNumber.substring(6, 10)
                        for (j in mobilePhonePrefixArray.indices) {
                            val prefix = mobilePhonePrefixArray[j]
                            if (prefix == mobilePhone1) {
                                binding.spinnerKoreanMobilePhone1.setSelection(j + 1, false)
                                binding.editKoreanMobilePhone2.setText(mobilePhone2)
                                binding.editKoreanMobilePhone3.setText(mobilePhone3)
                                break
                            }
                        }
                    }
                } else {
                    // Non-Korean members get the whole number, unsplit, in the single input.
                    binding.editMobilePhone2.setText(phoneNumber)
                }
            }

            binding.spinnerMobilePhone1.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_country")
            binding.spinnerKoreanMobilePhone1.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_1")
            binding.editKoreanMobilePhone2.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_2")
            binding.editKoreanMobilePhone3.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}_phone_3")
        }

        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        addView(binding.root, -1, -2)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        val orderInfoFormValue = OrderInfoFormValue()

        binding.run {
            // Starts from the single input's text. When the Korean layout is visible, this is
            // overwritten by the joined Korean parts, or by "" if they fail validation.
            var mobilePhone = binding.editMobilePhone2.text.toString()

            if (binding.koreanMobilePhoneGroup.visibility == View.VISIBLE) {
                binding.spinnerKoreanMobilePhone1.run {
                    // Position 0 (no prefix) fails at once. allLength is 11 for "010" and 10
                    // otherwise. The middle part needs at least allLength - 7 characters (4 or 3),
                    // and the last part at least allLength - (3 + allLength - 7), which is always
                    // 4. Longer input is not rejected. For a required field the first failing part
                    // gets focus, and the error message comes from the checks further down.
                    val mobileValidation = if (selectedItemPosition == 0) {
                        if (orderField.isRequired) { requestFocusAndScroll() }
                        false
                    } else {
                        val phone1Value = adapter.getItem(selectedItemPosition) as String
                        val allLength = if (phone1Value != "010") { 10 } else { 11 }
                        if (editKoreanMobilePhone2.text.length < allLength - 7) {
                            if (orderField.isRequired) {
                                binding.editKoreanMobilePhone2.requestFocusAndScroll()
                            }
                            false
                        } else {
                            if (binding.editKoreanMobilePhone3.text.length < allLength - (3 + allLength - 7)) {
                                if (orderField.isRequired) {
                                    binding.editKoreanMobilePhone3.requestFocusAndScroll()
                                }
                                false
                            } else {
                                true
                            }
                        }
                    }

                    // For example, "010" + "1234" + "5678" gives "01012345678".
                    mobilePhone = if (mobileValidation) {
                        "${adapter.getItem(selectedItemPosition)}" +
                                binding.editKoreanMobilePhone2.text.toString() +
                                binding.editKoreanMobilePhone3.text.toString()
                    } else {
                        ""
                    }
                }
            } else {
                if (mobilePhone.isEmpty() &&
                    orderField.isRequired) {
                    binding.editMobilePhone2.requestFocusAndScroll()
                }
            }

            // A required field with no country fails here first, before any number check, with the
            // generic input message.
            if (orderField.isRequired &&
                spinnerMobilePhone1.selectedItemPosition == 0) {
                activity.getString(
                    R.string.order_input_field, orderField.fieldName)
                    .run(orderInfoFormValue::setErrorMessage)
            } else {
                // phone (위에서 선택 못 하면 공백)
                (spinnerMobilePhone1.adapter.getItem(spinnerMobilePhone1.selectedItemPosition) as CountryModel)
                    .run {
                        // The stored value is phoneCode and the national digits joined with
                        // nothing between. An empty or invalid number stays "". That is an error
                        // only for a required field; otherwise "" is stored as the value.
                        if (mobilePhone.isNotEmpty()) { "${this.phoneCode}$mobilePhone" } else { "" }
                    }.run {
                        if (orderField.isRequired && this.isEmpty()) {
                            activity.getString(
                                R.string.order_input_field, orderField.fieldName)
                                .run(orderInfoFormValue::setErrorMessage)
                        } else {
                            orderInfoFormValue.orderInfo.apply {
                                fieldId = orderField.fieldId
                                groupCategory = formGroupCategory
                                values.add(this@run)
                            }
                        }
                    }
            }
        }

        return orderInfoFormValue
    }
}
