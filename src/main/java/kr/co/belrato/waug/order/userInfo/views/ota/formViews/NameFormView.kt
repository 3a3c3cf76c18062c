package kr.co.belrato.waug.order.userInfo.views.ota.formViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.NameFormBinding
import form.FormField
import kr.co.belrato.waug.R
import kr.co.belrato.waug.temp.isMatch

/**
 * 이름 텍스트 폼 뷰를 구현하는 클래스
 * @property [binding] 이름 폼을 구성하기 위한 바인딩 변수
 */
class NameFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
): ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), FormField<String> {
    private val binding = NameFormBinding.inflate(LayoutInflater.from(context), this, true)

    private var changeListener: (() -> Unit)? = null
    private var header = ""
    private var placeholder = ""
    private var required = true
    private var isValid = false

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.NameFormView,
            defStyleAttr,
            defStyleRes,
        ).apply {
            try {
                // Missing header or placeholder attributes keep empty strings. Required defaults
                // to true.
                getString(R.styleable.NameFormView_header)?.let { header = it }
                getString(R.styleable.NameFormView_placeholder)?.let { placeholder = it }
                required = getBoolean(R.styleable.NameFormView_required, true)
            } finally {
                recycle()
            }
        }
        // 초기 설정 구성
        initView(header, placeholder)
    }

    /**
     * 뷰 구성을 설정하는 함수
     * @param [header] 폼필드 상단에 표시할 헤더 문자열
     * @param [placeholder] 폼필드 입력창에 표시할 기본 문장 문자열
     * @param [onChange] 텍스트 폼의 입력 값에 변화가 생길 때마다 호출될 콜백 함수
     */
    private fun initView(
        header: String,
        placeholder: String,
        onChange: (() -> Unit)? = null
    ) {
        binding.tvHeader.setText(header)
        binding.inputName.setPlaceHolder(placeholder)
        binding.inputName.setOnInputChange{ value ->
            onFormValueChange("form_name", value)
        }
        // This is always null from init, so no listener exists until setOnChange is called.
        setOnChange(onChange)
    }

    /**
     * 이름 필드에 이름 등록
     */
    fun setName(name: String) {
        setFormValue("form_name", name)
    }

    override fun isValid(): Boolean = isValid

    /**
     * 폼필드의 값을 반환하는 함수
     * @return form_name: [String]
     */
    override fun getFormValue(): Map<String, String> {
        // Returns the raw text whether or not it passed validation.
        return mapOf("form_name" to binding.inputName.content)
    }

    /**
     * 값 변경 시 호출되는 콜백 함수: 폼필드의 출력 값이 변경될 때 호출 되어야 하는 동작을 구현한다.
     * @param [formType] (string) 폼필드의 타입명이 된다
     * @param [value] 새롭게 입력된 폼필드 값
     */
    fun onFormValueChange(
        formType: String,
        value: String
    ) {
        var matches: Boolean? = null
        // Empty input keeps matches null, so it produces neither an error nor validity.
        if(!value.isEmpty()) {
            // The pattern admits only letters of any script and whitespace; digits, hyphens and
            // apostrophes fall outside it. Unlike the email field, no length limit is set.
            matches = value.isMatch("[\\p{L}\\s]*")
        }
        if(required) {
            // Errors are shown only for required fields.
            binding.inputName.isError = matches == false
        }
        // Only a successful match makes the field valid.
        setValid(matches == true)
        changeListener?.invoke()
    }

    /**
     * 현재 폼필드의 값을 강제로 설정하는 함수
     * @param [formType] (string) 폼필드의 타입명이 된다
     * @param [value] 폼필드에 설정할 값
     */
    fun setFormValue(
        formType: String,
        value: String
    ) {
        binding.inputName.setContents(value)
    }

    /**
     * 폼필드의 변경 발생 시 호출될 콜백 설정
     * @param [onChange] 콜백 함수
     */
    fun setOnChange(onChange: (() -> Unit)?) {
        changeListener = onChange
    }

    fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    companion object
}
