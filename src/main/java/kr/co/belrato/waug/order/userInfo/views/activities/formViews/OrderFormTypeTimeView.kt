/*
 * Builds a time field whose button opens a 24-hour picker, with the button text as the stored
 * value. Each click parses the current text as "HH:mm" to seed the picker. The picker writes the
 * chosen time back in that same format, so the button text is the only state carried between picks
 * and into getOrderInfoFormValue.
 */
package kr.co.belrato.waug.order.userInfo.views.activities.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import bindings.FormTypeTimeBinding
import java.util.Locale
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import validation.FormValidationResult

@SuppressLint("ViewConstructor")
class OrderFormTypeTimeView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: ActivityOrderInfoDTO.OrderInfoField
) : BaseFormView(activity) {

    private val binding: FormTypeTimeBinding = FormTypeTimeBinding.inflate(LayoutInflater.from(activity))

    init {
        binding.btnTime.apply {
            hint = orderField.fieldPlaceholder

            clicksDelay()
                .subscribe {
                    // The text is split on ":" and trailing empty parts are dropped, so "09:30"
                    // seeds 9 and 30. The initial empty text leaves no parts, and the picker opens
                    // at 00:00.
                    val times = text.toString().split(":".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()

                    var hourOfDay = 0
                    var minute = 0
                    if (times.isNotEmpty() && times.size >= 2) {
                        hourOfDay = times[0].trim { it <= ' ' }.toInt()
                        minute = times[1].trim { it <= ' ' }.toInt()
                    }
                    // The trailing true selects 24-hour mode. The callback formats with Locale.US
                    // so digits stay ASCII, and hour 7 with minute 5 becomes "07:05", which the
                    // parser above reads back on the next click.
                    TimePickerDialog.newInstance(
                        { _, hour, min, _ -> binding.btnTime.text = String.format(Locale.US, "%02d:%02d", hour, min) },
                        hourOfDay,
                        minute,
                        true
                    )
                        .apply {
                            vibrate(false)
                            // Minimum and maximum are whole hours taken from fieldTimeMin and
                            // fieldTimeMax, with minutes and seconds set to 0. For example, min 9
                            // and max 18 allow 09:00 through 18:00.
                            setMinTime(
                                orderField.fieldTimeMin,
                                0,
                                0
                            )
                            setMaxTime(
                                orderField.fieldTimeMax,
                                0,
                                0
                            )
                            // Hours move in steps of 1 and minutes in steps of fieldTimeStep, so a
                            // step of 30 offers only :00 and :30.
                            setTimeInterval(1, orderField.fieldTimeStep)
                            show(activity.supportFragmentManager, "TimePickerDialog")
                        }
                }
            this@OrderFormTypeTimeView.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")
        }

        setFieldNameAndExplain(
            binding.txtFieldName,
            binding.txtExplain,
            orderField
        )
        this.addView(
            binding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getOrderInfoFormValue(): FormValidationResult {
        val formValidationResult = FormValidationResult()
        // The hint is not part of text, so the field stays empty until a time is picked, and a
        // required field fails here.
        val fieldValue = binding.btnTime.text.toString()

        if (orderField.isRequired && fieldValue.isEmpty()) {
            binding.btnTime.requestFocusAndScroll()
            formValidationResult.setErrorMessage(
                activity.getString(
                    StringResources.requiredField,
                    orderField.fieldName
                )
            )
        } else {
            formValidationResult.getOrderInfo().apply {
                fieldId = orderField.fieldId
                groupCategory = formGroupCategory
                values.add(fieldValue)
            }
        }
        return formValidationResult
    }
}
