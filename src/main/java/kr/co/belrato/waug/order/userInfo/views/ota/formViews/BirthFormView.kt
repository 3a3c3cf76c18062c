package kr.co.belrato.waug.order.userInfo.views.ota.formViews

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.BirthFormBinding
import extensions.setCurrent
import extensions.setDropDownMenu
import form.FormField
import java.time.LocalDate
import kr.co.belrato.core.common.utils.toMillis
import kr.co.belrato.waug.R

/**
 * Date-of-birth form field of a pass traveler. The date is picked in a dialog whose range follows
 * the traveler type, and is handed over as yyyy-MM-dd under "form_date_of_birth".
 */
class BirthFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), FormField<String> {

    companion object {
        const val FORM_VALUE_KEY_BIRTH = "form_date_of_birth"
    }

    private val binding = BirthFormBinding.inflate(LayoutInflater.from(context), this, true)

    private var onChange: (() -> Unit)? = null
    private var type: String? = null

    /** The picked date as yyyy-MM-dd, empty until a date is picked. */
    private var birth = ""

    /**
     * @param [header] 폼필드 상단에 표시할 헤더 문자열
     * @param [placeHolder] 날짜를 고르기 전에 표시할 문자열
     * @param [onChange] 날짜가 바뀔 때마다 호출될 콜백 함수
     */
    fun initView(header: String, placeHolder: String, onChange: (() -> Unit)? = null) {
        binding.textHeader.text = header
        binding.layoutSelectBirth.tvSelect.hint = placeHolder
        binding.layoutSelectBirth.setDropDownMenu(
            expandedIcon = R.drawable.ic_arrow_up,
            collapsedIcon = R.drawable.ic_arrow_down,
            onClick = { showDatePicker() }
        )
        this.onChange = onChange
    }

    /**
     * Sets the traveler type (ADULT, YOUTH, SENIOR, ...) that bounds the dates that can be picked.
     * A date picked earlier that falls outside the new range is cleared.
     */
    fun setType(type: String?) {
        this.type = type
        if (birth.isNotEmpty() && !isInRange(LocalDate.parse(birth))) {
            setBirth("")
        }
    }

    /**
     * ADULT allows 28 to under 60 years old, YOUTH from one month up to under 28, SENIOR 60 and
     * over, and any other type at least one month old.
     */
    private fun fromDate(): LocalDate? = when (type) {
        "ADULT" -> LocalDate.now().minusYears(60).plusDays(1)
        "YOUTH" -> LocalDate.now().minusYears(28).plusDays(1)
        else -> null
    }

    private fun toDate(): LocalDate = when (type) {
        "ADULT" -> LocalDate.now().minusYears(28)
        "SENIOR" -> LocalDate.now().minusYears(60)
        else -> LocalDate.now().minusMonths(1)
    }

    private fun isInRange(date: LocalDate): Boolean {
        val from = fromDate()
        return (from == null || !date.isBefore(from)) && !date.isAfter(toDate())
    }

    private fun showDatePicker() {
        // Opens on the picked date, or on the latest date allowed when nothing is picked yet.
        val current = if (birth.isNotEmpty()) LocalDate.parse(birth) else toDate()
        DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                // DatePicker months are 0-based.
                setBirth(LocalDate.of(year, month + 1, dayOfMonth).toString())
            },
            current.year,
            current.monthValue - 1,
            current.dayOfMonth
        ).apply {
            fromDate()?.let { datePicker.minDate = it.toMillis() }
            datePicker.maxDate = toDate().toMillis()
        }.show()
    }

    private fun setBirth(value: String) {
        birth = value
        binding.layoutSelectBirth.setCurrent(value)
        onChange?.invoke()
    }

    override fun isValid(): Boolean = birth.isNotEmpty() && isInRange(LocalDate.parse(birth))

    override fun getFormValue(): Map<String, String> = mapOf(FORM_VALUE_KEY_BIRTH to birth)
}
