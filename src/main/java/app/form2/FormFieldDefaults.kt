/*
 * Holds one ready-made instance of each form field kind, from text, number and phone through date,
 * select, checkbox and radio. Each instance pairs a DefaultField (label, placeholder and helper
 * text) with one or more ActivityFormValue inputs. Every field here is enabled and not required.
 * Each uses fieldId 0, except the two date fields, which use 100. Each ActivityFormValueData(...)
 * call makes a new FocusRequester through the data class default, so no two inputs share a focus
 * target. The English name and email inputs start filled, and the rest start empty.
 */
package app.form2

import app.form2.ActivityFormValue as ActivityFormValueData
import country.CountryCode
import java.time.LocalDate

/**
 * Kotlin initializes all of these vals together on the first access to the object, so reading any
 * single field builds every field here.
 */
object FormFieldDefaults {
val plainTextField = Field.TextField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "일반 텍스트",
        placeholder = "플레이스 홀더",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    isPassport = false,
    form = ActivityFormValueData("")
)
val numberField = Field.NumberField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "숫자",
        placeholder = "숫자만 입력해 주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    form = ActivityFormValueData("")
)
/**
 * The ISO form starts at "KR", which equals the iso of the first entry in countryCodes. The number
 * is held both as a three-part koreanForm and as a single otherForm, all empty at first.
 */
val phoneField = Field.MobileField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "휴대전화 번호",
        placeholder = "숫자만 입력해 주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    countryCodes = listOf(
        CountryCode(
            emoji = "🇰🇷",
            iso = "KR",
            name = "대한민국",
            phoneCode = 82
        ),
        CountryCode(
            emoji = "🇺🇸",
            iso = "US",
            name = "미국",
            phoneCode = 1
        ),
    ),
    countryIsoForm = ActivityFormValueData("KR"),
    koreanForm = Field.MobileField.KoreanForm(
        prefix = ActivityFormValueData(""),
        middle = ActivityFormValueData(""),
        suffix = ActivityFormValueData(""),
    ),
    otherForm = ActivityFormValueData(""),
)
/**
 * Uses the same country list, starting ISO and empty number parts as phoneField, but is built as a
 * TelField with its own KoreanForm type. Every part gets a new focus requester rather than reusing
 * one of phoneField's.
 */
val carrierPhoneField = Field.TelField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "유선전화 번호",
        placeholder = "숫자만 입력해 주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    countryCodes = listOf(
        CountryCode(
            emoji = "🇰🇷",
            iso = "KR",
            name = "대한민국",
            phoneCode = 82
        ),
        CountryCode(
            emoji = "🇺🇸",
            iso = "US",
            name = "미국",
            phoneCode = 1
        ),
    ),
    countryIsoForm = ActivityFormValueData("KR"),
    koreanForm = Field.TelField.KoreanForm(
        prefix = ActivityFormValueData(""),
        middle = ActivityFormValueData(""),
        suffix = ActivityFormValueData(""),
    ),
    otherForm = ActivityFormValueData(""),
)
val textAreaField = Field.TextAreaField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "텍스트 상자",
        placeholder = "최소 10자 이상 작성해 주세요.",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    form = ActivityFormValueData("")
)
/**
 * Both name parts start filled, the last name with HONG and the first name with GILDONG.
 */
val nameField = Field.EngNameField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "영문명",
        placeholder = "",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    lastNameForm = ActivityFormValueData("HONG"),
    firstNameForm = ActivityFormValueData("GILDONG")
)
/**
 * The input starts holding a sample address rather than empty text.
 */
val emailField = Field.EmailField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "이메일",
        placeholder = "이메일을 입력해 주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    form = ActivityFormValueData("user@mail.example")
)
/**
 * The bounds and step are plain numbers, min 0, max 20 and step 10, and the form stays empty until
 * a time is chosen.
 */
val timeField = Field.TimeField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "시간",
        placeholder = "시간을 선택해 주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    min = 0,
    max = 20,
    step = 10,
    form = ActivityFormValueData("")
)
/**
 * LocalDate.now() runs once, when FormFieldDefaults is first accessed, so all dates stay fixed
 * from then on. Earliest date is three days back, with no latest date. The start date is ten days
 * ahead.
 */
val pastDateField = Field.DateField(
    defaultField = Field.DefaultField(
        fieldId = 100L,
        name = "날짜",
        placeholder = "날짜를 선택해 주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    initDate = LocalDate.now().plusDays(10),
    minDate = LocalDate.now().minusDays(3),
    maxDate = null,
    isShowNotice = false,
    form = ActivityFormValueData("")
)
/**
 * Flips the bound used by pastDateField: there is no earliest date, and the latest date is twenty
 * days after first access, so the ten-day start date falls inside the range. It also turns on
 * isShowNotice and uses the same fieldId 100.
 */
val futureDateField = Field.DateField(
    defaultField = Field.DefaultField(
        fieldId = 100L,
        name = "날짜",
        placeholder = "날짜를 선택해 주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    initDate = LocalDate.now().plusDays(10),
    minDate = null,
    maxDate = LocalDate.now().plusDays(20),
    isShowNotice = true,
    form = ActivityFormValueData("")
)

/**
 * The select, checkbox and radio fields all take their choices from items and start with empty
 * form text.
 */
val selectBoxField = Field.SelectField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "셀렉트 박스",
        placeholder = "아이템을 선택해주세요",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    items = listOf("1", "2", "3"),
    form = ActivityFormValueData("")
)
val checkBoxField = Field.Checkbox(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "체크 박스",
        placeholder = "",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    items = listOf("1", "2", "3"),
    form = ActivityFormValueData("")
)
val radioButtonField = Field.RadioField(
    defaultField = Field.DefaultField(
        fieldId = 0L,
        name = "라디오 버튼",
        placeholder = "",
        explain = "추가 메세지 노출",
        disabled = false,
        isRequired = false
    ),
    items = listOf("아이템 1", "아이템 2", "아이템 3"),
    form = ActivityFormValueData("")
)
}
