/*
 * Builds one mobile-phone field of an order form, with a country spinner plus either a Korean
 * three-part entry (prefix spinner and two text boxes) or a single free-text box. The constructor
 * picks the starting layout from the member, preselects the member's country and, for one specific
 * field, splits the member's saved number into the boxes. CountrySpinnerListener then swaps
 * between the two layouts as the country changes and clears the entry it reveals.
 * getOrderInfoFormValue reads whichever layout is visible, checks it, puts the selected country's
 * phone code in front and returns either an error or a DTO with the single value.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import adapters.PhonePrefixAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity
import bindings.MobileFormBinding
import countrydata.CountryListHolder
import countrypicker.CountryAdapter
import validation.FormValidationResult
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.model.CountryModel
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView

@SuppressLint("ViewConstructor")
class OrderFormTypeMobileView(
        private val activity: FragmentActivity,
        private val formGroupCategory: String,
        private val orderField: ActivityOrderInfoDTO.OrderInfoField,
        private val member: MemberDTO,
) : BaseFormView(activity) {

    /**
     * Choices for the Korean prefix spinner; index i here appears at spinner position i + 1, both
     * when prefilling and when read back by the adapter.
     */
    private val mobilePhonePrefixArray =
            arrayOf(
                    "010",
                    "011",
                    "016",
                    "017",
                    "018",
                    "019"
            )
    /**
     * Holds every child view; the constructor, CountrySpinnerListener and getOrderInfoFormValue
     * all read and write the same binding.
     */
    private var binding = MobileFormBinding.inflate(LayoutInflater.from(activity))

    init {

        val countries =
                CountryListHolder.getInstance().countries
        val normalCountryIso = member.countryIso
        val authenticatedCountryCode =
                member.authenticatedCountryCode
        // The first layout follows member.isKorean, not the preselected country; exactly one of
        // the two entry views is VISIBLE, and getOrderInfoFormValue relies on that to decide which
        // one to read.
        if (member.isKorean) {
            binding.layoutKoreanMobilePhone.visibility = View.VISIBLE
            binding.editMobilePhone2.visibility = View.GONE
        } else {
            binding.layoutKoreanMobilePhone.visibility = View.GONE
            binding.editMobilePhone2.visibility = View.VISIBLE
        }
        // Set up the Spinner
        binding.spinnerMobilePhone1.adapter = CountryAdapter(activity)

        // The listener gets the same countries list the adapter index is matched against below, so
        // position p maps to countries[p - 1].
        binding.spinnerMobilePhone1.onItemSelectedListener =
                CountrySpinnerListener(
                        countries,
                        binding
                )

        // The third argument is the prefix array itself, so the spinner position i + 1 in the
        // prefill loop lines up with mobilePhonePrefixArray[i].
        binding.spinnerKoreanMobilePhone1.adapter =
                PhonePrefixAdapter(
                        activity,
                        0,
                        mobilePhonePrefixArray
                )

        // Spinner position 0 is the placeholder, so list index i is shown at i + 1
        for (i in countries.indices) {
            // A verified member is matched by phone code (authenticatedCountryCode), others by ISO
            // code; the first match wins and stops the loop, and if nothing matches the spinner
            // stays on the placeholder.
            if (member.isVerifiedPhone()) {
                if (authenticatedCountryCode == countries.get(i).phoneCode) {
                    binding.spinnerMobilePhone1.setSelection(i + 1, false)
                    break
                }
            } else {
                if (normalCountryIso == countries.get(i).iso) {
                    binding.spinnerMobilePhone1.setSelection(i + 1, false)
                    break
                }
            }
        }

        // Only the field with catId 1 and fieldId 2 is prefilled from member.phoneNumber; every
        // other mobile field starts empty.
        if (orderField.catId == 1.toLong() && orderField.fieldId == 2.toLong()) {
            val phoneNumber = member.phoneNumber

            if (member.isKorean) {
                // An 11-digit number splits 3-4-4, e.g. "01012345678" gives "010", "1234", "5678".
                // If the first three digits are not in the prefix array, nothing is filled in.
                if (phoneNumber.length == 11) {
                    val part1 = phoneNumber.substring(0, 3)
                    val part2 = phoneNumber.substring(3, 7)
                    val part3 = phoneNumber.substring(7, 11)

                    for (i in mobilePhonePrefixArray.indices) {
                        if (mobilePhonePrefixArray.get(i) == part1) {
                            binding.spinnerKoreanMobilePhone1.setSelection(i + 1, false)
                            binding.editKoreanMobilePhone2.setText(part2)
                            binding.editKoreanMobilePhone3.setText(part3)
                            break
                        }
                    }
                } else if (phoneNumber.length == 10) {
                    // A 10-digit number splits 3-3-4, e.g. "0111234567" gives "011", "123",
                    // "4567"; lengths other than 10 or 11 leave the Korean boxes empty.
                    val part1 = phoneNumber.substring(0, 3)
                    val part2 = phoneNumber.substring(3, 6)
                    val part3 = phoneNumber.substring(6, 10)

                    for (i in mobilePhonePrefixArray.indices) {
                        if (mobilePhonePrefixArray.get(i) == part1) {
                            binding.spinnerKoreanMobilePhone1.setSelection(i + 1, false)
                            binding.editKoreanMobilePhone2.setText(part2)
                            binding.editKoreanMobilePhone3.setText(part3)
                            break
                        }
                    }
                }
            } else {
                // Non-Korean members get their whole stored number in the single box, with no
                // length check.
                binding.editMobilePhone2.setText(phoneNumber)
            }
        }

        // Set Test Tag
        binding.spinnerMobilePhone1.setTestTag(
                formGroupCategory +
                        "_" +
                        orderField.catId +
                        "_" +
                        orderField.fieldId +
                        "_" +
                        orderField.fieldType +
                        "_country"
        )
        binding.spinnerKoreanMobilePhone1.setTestTag(
                formGroupCategory +
                        "_" +
                        orderField.catId +
                        "_" +
                        orderField.fieldId +
                        "_" +
                        orderField.fieldType +
                        "_phone_1"
        )
        binding.editKoreanMobilePhone2.setTestTag(
                formGroupCategory +
                        "_" +
                        orderField.catId +
                        "_" +
                        orderField.fieldId +
                        "_" +
                        orderField.fieldType +
                        "_phone_2"
        )
        binding.editKoreanMobilePhone3.setTestTag(
                formGroupCategory +
                        "_" +
                        orderField.catId +
                        "_" +
                        orderField.fieldId +
                        "_" +
                        orderField.fieldType +
                        "_phone_3"
        )

        // Both calls come last, once every child is set up; the binding root is then attached to
        // this view.
        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        // Add mobile phone to view
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Switches the entry layout when the country changes. Each branch acts only when the target
     * layout is hidden, so reselecting a country of the same kind keeps typed digits, and text
     * prefilled in the constructor survives when the shown layout already matches.
     */
    class CountrySpinnerListener(
            private val countries: ArrayList<CountryModel>,
            private val binding: MobileFormBinding
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
        ) {
            // Position 0 is the placeholder, so it takes the free-text layout, the same as any
            // non-KR country.
            if (position > 0) {
                // Showing the Korean layout resets the prefix spinner to its placeholder and
                // empties both boxes, so nothing typed for another country carries over.
                if (countries[position - 1].iso.equals("KR")) {
                    if (binding.layoutKoreanMobilePhone.visibility == View.GONE) {
                        binding.layoutKoreanMobilePhone.visibility = View.VISIBLE
                        binding.editMobilePhone2.visibility = View.GONE
                        binding.spinnerKoreanMobilePhone1.setSelection(0, false)
                        binding.editKoreanMobilePhone2.setText("")
                        binding.editKoreanMobilePhone3.setText("")
                    }
                } else {
                    if (binding.editMobilePhone2.visibility == View.GONE) {
                        binding.layoutKoreanMobilePhone.visibility = View.GONE
                        binding.editMobilePhone2.visibility = View.VISIBLE
                        binding.editMobilePhone2.setText("")
                    }
                }
            } else {
                if (binding.editMobilePhone2.visibility == View.GONE) {
                    binding.layoutKoreanMobilePhone.visibility = View.GONE
                    binding.editMobilePhone2.visibility = View.VISIBLE
                    binding.editMobilePhone2.setText("")
                }
            }
        }

        /**
         * Falls back to the free-text layout without clearing its text.
         */
        override fun onNothingSelected(parent: AdapterView<*>) {
            binding.layoutKoreanMobilePhone.visibility = View.GONE
            binding.editMobilePhone2.visibility = View.VISIBLE
        }
    }

    /**
     * Returns either one required-field error or a DTO holding a single value for this fieldId.
     * Focus moves to the first bad input only when the field is required; an optional field with a
     * partial Korean number yields an empty value instead of an error.
     */
    override fun getOrderInfoFormValue(): FormValidationResult {
        val form = FormValidationResult()
        var phoneNumber = ""
        // Reads the layout that is visible now, not member.isKorean, so a country switch after
        // load is honoured.
        if (binding.layoutKoreanMobilePhone.visibility == View.VISIBLE) {
            var isMobilePhoneValid = true
            if (binding.spinnerKoreanMobilePhone1.selectedItemPosition != 0) {
                val prefix = binding.spinnerKoreanMobilePhone1.adapter.getItem(binding.spinnerKoreanMobilePhone1.selectedItemPosition) as String
                // The middle box needs at least 4 digits after "010" and at least 3 after any
                // other prefix; the last box always needs at least 4. Only minimum lengths are
                // checked.
                val prefixLength: Int = if (prefix == "010") 4 else 3
                if (binding.editKoreanMobilePhone2.text.length < prefixLength) {
                    if (orderField.isRequired) {
                        binding.editKoreanMobilePhone2.requestFocusAndScroll()
                    }
                    isMobilePhoneValid = false
                } else if (binding.editKoreanMobilePhone3.text.length < 4) {
                    if (orderField.isRequired) {
                        binding.editKoreanMobilePhone3.requestFocusAndScroll()
                    }
                    isMobilePhoneValid = false
                }
            } else {
                if (orderField.isRequired) {
                    binding.spinnerKoreanMobilePhone1.requestFocusAndScroll()
                }
                isMobilePhoneValid = false
            }
            // e.g. prefix "010", "1234", "5678" joins to "01012345678"; if any check failed,
            // phoneNumber stays "".
            if (isMobilePhoneValid) {
                phoneNumber =
                        binding.spinnerKoreanMobilePhone1.adapter.getItem(binding.spinnerKoreanMobilePhone1.selectedItemPosition).toString() +
                                binding.editKoreanMobilePhone2.text.toString() +
                                binding.editKoreanMobilePhone3.text.toString()
            }
        } else {
            // The free-text number is taken as typed; an empty value only moves focus here, and
            // the error itself comes from the required check further down.
            phoneNumber = binding.editMobilePhone2.text.toString()
            if (phoneNumber.isEmpty()) {
                if (orderField.isRequired) {
                    binding.editMobilePhone2.requestFocusAndScroll()
                }
            }
        }

        // A required field with no country selected fails here, before any phone code is read.
        if (orderField.isRequired && binding.spinnerMobilePhone1.selectedItemPosition == 0) {
            form.addError(
                    activity.getString(
                            R.string.order_form_required_field,
                            orderField.fieldName
                    )
            )
        } else {
            // The country comes from the adapter at the selected position, as in the listener, and
            // its phoneCode is joined directly in front of the digits with no separator.
            val mobileCountryModel =
                    binding.spinnerMobilePhone1.adapter.getItem(binding.spinnerMobilePhone1.selectedItemPosition)
                            as
                            CountryModel

            // An empty number stays empty, so the required check below still sees it as missing
            // instead of a bare country code.
            if (phoneNumber.isNotEmpty()) {
                phoneNumber = "${mobileCountryModel.phoneCode}$phoneNumber"
            }

            if (orderField.isRequired && phoneNumber.isEmpty()) {
                form.addError(
                        activity.getString(
                                R.string.order_form_required_field,
                                orderField.fieldName
                        )
                )
            } else {
                // Optional fields reach this point even when phoneNumber is "", so an empty value
                // is still sent for this fieldId.
                form.dto.apply {
                    fieldId = orderField.fieldId
                    groupCategory = formGroupCategory
                    values.add(phoneNumber)
                }
            }
        }

        return form
    }
}
