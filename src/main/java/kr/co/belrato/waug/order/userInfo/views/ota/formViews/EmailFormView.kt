package kr.co.belrato.waug.order.userInfo.views.ota.formViews

import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.EmailFormBinding
import form.FormField
import kr.co.belrato.waug.R
import kr.co.belrato.waug.temp.isMatch

/**
 * 이메일 폼 필드
 * @property [binding] 사용자 입력란을 구성하는 뷰바인딩
 */
class EmailFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
): ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), FormField<String> {
    private val binding = EmailFormBinding.inflate(LayoutInflater.from(context), this, true)

    private var changeListener: (() -> Unit)? = null
    private var header = ""
    private var placeholder = ""
    private var required = true
    private var isValid = false

    init {
        // The placeholder is not read from attributes, so initView uses its string resource. A
        // missing header becomes an empty string, not the login_email default.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.EmailFormView,
            defStyleAttr,
            defStyleRes,
        ).apply {
            try {
                getString(R.styleable.EmailFormView_header)?.let { header = it }
                // Fields are required unless the attribute says otherwise.
                required = getBoolean(R.styleable.EmailFormView_required, true)
            } finally {
                recycle()
            }
        }
        // 초기 설정 구성
        initView(header = header)
    }

    /**
     * 이메일 필드에 이메일 등록
     */
    fun setEmail(email: String) {
        setFormValue("form_email", email)
    }

    /**
     * 폼필드의 값을 반환하는 함수
     * @return form_email: [String]
     */
    override fun getFormValue(): Map<String, String> {
        // Returns the raw text whether or not it passed validation.
        return mapOf("form_email" to binding.inputEmail.content)
    }

    /**
     * 뷰 구성을 설정하는 함수
     * @param [header] 폼필드 상단에 표시할 헤더 문자열
     * @param [placeholder] 폼필드 입력창에 표시할 기본 문장 문자열
     * @param [onChange] 텍스트 폼의 입력 값에 변화가 생길 때마다 호출될 콜백 함수
     */
    fun initView(
        header: String = context.getString(R.string.login_email),
        placeholder: String = context.getString(R.string.msg_please_input_email),
        onChange: (() -> Unit)? = null
    ) {
        binding.tvHeader.setText(header)
        binding.inputEmail.setPlaceHolder(placeholder)
        // This is the same 100 used for the Range passed to isMatch below.
        binding.inputEmail.setMaxInput(100)
        binding.inputEmail.setOnInputChange { value ->
            onFormValueChange("form_email", value)
        }
        // Replaces the listener, so calling initView without onChange clears it.
        setOnChange(onChange)
    }

    override fun isValid(): Boolean {
        return isValid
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
        val matches = if(value.isEmpty()) null
                        else value.isMatch(
                            "^[a-zA-Z0-9][a-zA-Z0-9._%+-]{0,63}@(?:[a-zA-Z0-9][a-zA-Z0-9-]{0,62}\\.)+[a-zA-Z]{2,63}\$",
                            Range(0, 100)
                        )

        // Only required fields show an error, and empty input clears it.
        if(required) {
            binding.inputEmail.isError = matches == false
        }
        // Empty input is never valid, even when the field is not required.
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
        binding.inputEmail.setContents(value)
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
