/*
 * Shows a date button that opens a picker seeded from departStartDate and reports the picked date
 * in yyyy-MM-dd form. The picker writes the chosen day back into the button text through
 * DateFormatter, and getOrderInfoFormValue reads that text and converts it with
 * getServerDateString using the display pattern from string resources. Fields of type "date"
 * cannot be set before departStartDate, "birthdate" fields cannot be set past today, and field id
 * 10 also shows a tip naming departStartDate.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import databinding.OrderFormDateBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kr.co.belrato.core.common.utils.toMillis
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.parseInt
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import validation.FormValidationResult
import dates.DateFormatter

@SuppressLint("ViewConstructor")
class OrderFormTypeDateView(private val activity: FragmentActivity, private val formGroupCategory:String, private val orderField: ActivityOrderInfoDTO.OrderInfoField, private val departStartDate:String)
    : BaseFormView(activity) {
    private var binding = OrderFormDateBinding.inflate(LayoutInflater.from(activity))
    override fun getOrderInfoFormValue(): FormValidationResult {
            val result = FormValidationResult()
            // The button text is the only store of the chosen date; before any pick it holds the
            // placeholder, which the conversion turns into an empty string.
            val date: String = getServerDateString(this, activity, binding.btnDate.text.toString())
            if (orderField.isRequired && date.isEmpty()) {
                binding.btnDate.requestFocusAndScroll()
                val txt = activity.getString(StringResources.requiredFieldNotice, orderField.fieldName)
                result.setError(txt)
            } else if (orderField.isRequired && date == activity.getString(StringResources.datePlaceholder)) {
                binding.btnDate.requestFocusAndScroll()
                val txt = activity.getString(StringResources.requiredFieldNotice, orderField.fieldName)
                result.setError(txt)
            } else {
                val dto = result.createDto()
                dto.fieldId = orderField.fieldId
                dto.groupCategory = formGroupCategory
                dto.values.add(date)
            }
            return result
        }

    init {
        binding.apply {
            btnDate.isEnabled = !orderField.disabled
            btnDate.clicksDelay().subscribe {
                    // YYYY-mm-dd 데이터를 parsing 하기 위한 작업입니다.
                    val strings = departStartDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val datePicker = DatePickerDialog(
                        activity,
                        { view, year, month, day ->
                            binding.btnDate.text = DateFormatter.format(
                                activity, year, month + 1, day)
                        }, strings[0].parseInt(), strings[1].parseInt() - 1, strings[2].parseInt()
                    )
                    datePicker.datePicker.firstDayOfWeek = Calendar.SUNDAY
                    if (orderField.fieldType == "date") {
                        val calendar = Calendar.getInstance()
                        // clear() zeroes the hour, minute, second and millisecond fields, so
                        // minDate is the very start of the departStartDate day instead of carrying
                        // the current time of day.
                        calendar.clear()
                        val localDate = LocalDate.parse(departStartDate)
                        calendar.set(localDate.year, localDate.monthValue - 1, localDate.dayOfMonth)
                        datePicker.datePicker.minDate = calendar.timeInMillis
                    } else if (orderField.fieldType == "birthdate") {
                        datePicker.datePicker.maxDate = LocalDate.now().toMillis()
                    }
                    datePicker.show()
                }
            // Same tag scheme as the other form views, here without an option index.
            btnDate.setTestTag(formGroupCategory+"_"+orderField.catId+"_"+orderField.fieldId+"_"+orderField.fieldType)
            txtTip.apply {
                if (orderField.fieldId == 10L) {
                    visibility = View.VISIBLE
                    text = activity.getString(StringResources.departDateTip, departStartDate)
                } else {
                    visibility = View.GONE
                }
            }
            setFieldNameAndExplain(txtFieldName, txtExplain, orderField)
        }
        addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Converts the displayed date to yyyy-MM-dd; the unselected placeholder text becomes empty.
    private fun getServerDateString(view: OrderFormTypeDateView, context: Context, dateStr: String): String {
        return try {
            val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            // Parsing uses the localized display pattern, so the button text must have been
            // written in that same pattern for the round trip to yyyy-MM-dd to succeed.
            val date = DateTimeFormatter.ofPattern(context.getString(StringResources.dateDisplayPattern)).parse(dateStr)
            dateFormatter.format(date)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any unparseable text other than the placeholder is returned unchanged.
            if(dateStr == view.activity.getString(StringResources.datePlaceholder)) {
                ""
            }else dateStr
        }
    }
}
