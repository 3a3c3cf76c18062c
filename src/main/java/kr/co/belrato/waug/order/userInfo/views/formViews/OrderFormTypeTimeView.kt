/*
 * Builds a time row of the order form whose button text holds the chosen time as HH:mm. Each click
 * reads that text to seed a 24-hour TimePickerDialog, bounded by the field's minimum and maximum
 * hours and minute step. The picker writes its choice back into the same button.
 * getOrderInfoFormValue later reads that text, so the button is the only place the selected time
 * is kept.
 */
package kr.co.belrato.waug.order.userInfo.views.formViews

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import databinding.OrderFormTypeTimeBinding
import orderform.OrderInfoFormValue

@SuppressLint("ViewConstructor")
class OrderFormTypeTimeView(
    private val activity: FragmentActivity,
    private val formGroupCategory: String,
    private val orderField: GoodsOrderFieldModel,
) : OrderFormBaseView(activity) {

    private var binding: OrderFormTypeTimeBinding =
        OrderFormTypeTimeBinding.inflate(LayoutInflater.from(activity))

    init {
        binding.btnTime.hint = orderField.fieldPlaceholder

        // The handler reparses the button text on every click, so reopening the picker starts from
        // the last chosen time. Example: "09:30" splits into ["09", "30"], giving hour 9 and
        // minute 30. An empty button leaves no parts after dropLastWhile, so the picker opens at
        // 00:00.
        binding.btnTime.clicksDelay().subscribe {
            val time = binding.btnTime.text.toString().split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var hour = 0
            var minute = 0

            if (time.size >= 2) {
                hour = time[0].trim { it <= ' ' }.toInt()
                minute = time[1].trim { it <= ' ' }.toInt()
            }

            // The final true selects 24-hour mode. The callback ignores seconds and pads both
            // parts to two digits with Locale.US, so the text keeps ASCII digits that the split
            // above can read back.
            val dialog = TimePickerDialog.newInstance(
                { timePickerDialog, hour, minute, second ->
                    binding.btnTime.text = String.format(Locale.US,"%02d:%02d", hour, minute)
                },
                hour,
                minute,
                true
            )

            dialog.vibrate(false)
            // Limits are whole hours from the field model, with zero minutes and seconds.
            // setTimeInterval keeps a one-hour step and uses fieldTimeStep as the minute step,
            // e.g. 15 allows :00, :15, :30 and :45.
            dialog.setMinTime(orderField.fieldTimeMin, 0, 0)
            dialog.setMaxTime(orderField.fieldTimeMax, 0, 0)
            dialog.setTimeInterval(1, orderField.fieldTimeStep)
            dialog.show(activity.supportFragmentManager, "TimePickerDialog")
        }

        // Unlike the text row, here the test tag goes on this container view, not on the input
        // button.
        this.setTestTag("${formGroupCategory}_${orderField.catId}_${orderField.fieldId}_${orderField.fieldType}")

        setFieldNameAndExplain(binding.txtFieldName, binding.txtExplain, orderField)

        addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getOrderInfoFormValue(): OrderInfoFormValue {
        val it = OrderInfoFormValue()
        val value = this@OrderFormTypeTimeView.binding.btnTime.text.toString()

        // An unpicked required time focuses the button and returns only an error. Otherwise the
        // HH:mm text, which may be empty for an optional field, is appended as the value.
        if (orderField.isRequired && value.isEmpty()) {
            this@OrderFormTypeTimeView.binding.btnTime.requestFocusAndScroll()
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
