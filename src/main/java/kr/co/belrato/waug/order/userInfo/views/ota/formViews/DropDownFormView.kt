package kr.co.belrato.waug.order.userInfo.views.ota.formViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.DropDownFormBinding
import extensions.setCurrent
import extensions.setDropDownMenu
import form.FormField
import kr.co.belrato.waug.R

/**
 * 드롭다운 폼 필드
 * @property [binding] 사용자 입력란을 구성하는 뷰바인딩
 */
class DropDownFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
): ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), FormField<DropDownValue> {
    private val binding = DropDownFormBinding.inflate(LayoutInflater.from(context), this, true)

    private var selectionListener: ((DropDownValue?) -> Unit)? = null
    private var changeListener: (() -> Unit)? = null
    private var header = ""
    private var placeholder = ""
    private var isValid: Boolean = false

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DropDownFormView,
            defStyleAttr,
            defStyleRes,
        ).apply {
            try {
                // A missing header attribute falls back to an empty string. A missing placeholder
                // keeps the field's current empty value.
                header = getString(R.styleable.DropDownFormView_header) ?: ""
                getString(R.styleable.DropDownFormView_placeholder)?.let { placeholder = it }
            } finally {
                recycle()
            }
        }
        // Runs with no listeners and an empty formType, so both listeners start as null.
        bindForm(title = header, placeHolder = placeholder)
    }

    /**
     * This is declared after init, so its initializer runs after init's bindForm and sets formType
     * back to an empty string; the same happens to current.
     */
    var formType: String = ""
        private set

    var current: DropDownValue? = null
        private set
    /**
     * Changes only the selection and its label. Unlike setValue, it leaves validity alone and does
     * not call changeListener.
     */
    fun setCurrent(value: DropDownValue) {
        current = value
        binding.layoutSelectTitle.setCurrent(value.label)
    }

    /**
     * 뷰 구성을 설정하는 함수
     * @param [title] 폼필드 상단에 표시할 헤더 문자열
     * @param [placeHolder] 폼필드 입력창에 표시할 기본 문장 문자열
     * @param [click] 드롭다운 메뉴가 활성화될 때 실행할 동작
     */
    fun bindForm(
        type: String = "",
        title: String = "",
        placeHolder: String = "",
        click: ((DropDownValue?) -> Unit)? = null,
        change: (() -> Unit)? = null
    ) {
        this.formType = type
        binding.tvHeader.setText(title)
        binding.layoutSelectTitle.run {
            setDropDownMenu(
                expandedIcon = R.drawable.ic_arrow_up,
                collapsedIcon = R.drawable.ic_arrow_down,
                // 클릭 시점에 등록된 선택 리스너를 현재 선택 값으로 호출
                onClick = { this@DropDownFormView.selectionListener?.invoke(current) }
            )
            tvSelect.setHint(placeHolder)
        }
        // Replaces both listeners, so a call without them clears listeners that were set earlier.
        setListeners(click, change)
    }

    /**
     * 값 변경 시 호출되는 콜백 함수: 폼필드의 출력 값이 변경될 때 호출 되어야 하는 동작을 구현한다.
     */
    fun onValueSet(
        formType: String,
        value: DropDownValue
    ) {
        // Only an item with a non-empty code counts as valid.
        setValid(value.value.isNotEmpty())
        changeListener?.invoke()
    }

    /**
     * 현재 뷰의 출력 정보를 반환하는 함수
     * @return 폼 전송시 사용할 정보를 (키, 값) 쌍으로 갖는 [Map] 객체를 반환한다.
     */
    override fun getFormValue(): Map<String, String> = buildMap {
        // Returns an empty map when nothing is selected. The key is an empty string unless
        // bindForm received a formType.
        current?.let { put(formType, it.value) }
    }

    /**
     * 현재 폼필드의 값을 강제로 설정하는 함수
     * @param [formType] (string) 폼필드의 타입명이 된다
     * @param [value] 폼필드에 설정할 값
     */
    fun setValue(
        formType: String,
        value: DropDownValue,
    ) {
        // The selection is stored before onValueSet, so changeListener already sees it through
        // getFormValue.
        current = value
        binding.layoutSelectTitle.setCurrent(value.label)
        onValueSet(formType, value)
    }

    /**
     * 리스너 설정을 위한 함수
     * @param [selectionListener] 드롭다운 선택 시 호출될 람다 함수
     * @param [changeListener] 값 변경 시 호출될 람다 함수
     */
    fun setListeners(
        selectionListener: ((DropDownValue?) -> Unit)? = null,
        changeListener: (() -> Unit)? = null
    ) {
        this.selectionListener = selectionListener
        this.changeListener = changeListener
    }

    override fun isValid(): Boolean {
        return isValid
    }

    fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    companion object

}
