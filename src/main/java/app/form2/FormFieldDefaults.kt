package app.form2

import country.CountryCode
import java.time.LocalDate

val plainTextField = Field.TextField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "일반 텍스트",
        sublabel = "플레이스 홀더",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    isPassport = false,
    form = ActivityFormValueData("")
)
val numberField = Field.NumberField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "숫자",
        sublabel = "숫자만 입력해 주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    form = ActivityFormValueData("")
)
/**
 * The country starts as "KR", the key of the first countryCodes entry. The number is kept in three
 * parts in koreanForm and as one value in otherForm.
 */
val phoneField = Field.MobileField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "휴대전화 번호",
        sublabel = "숫자만 입력해 주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    countryCodes = listOf(
        CountryCode(
            emoji = "🇰🇷",
            key = "KR",
            name = "대한민국",
            dialNumber = 82
        ),
        CountryCode(
            emoji = "🇺🇸",
            key = "US",
            name = "미국",
            dialNumber = 1
        ),
    ),
    countryIsoForm = ActivityFormValueData("KR"),
    koreanForm = Field.MobileField.MobileKoreanForm(
        firstForm = ActivityFormValueData(""),
        middleForm = ActivityFormValueData(""),
        lastForm = ActivityFormValueData(""),
    ),
    otherForm = ActivityFormValueData(""),
)
/**
 * Built with the same country list and starting "KR" as phoneField, but as a TelField.
 */
val carrierPhoneField = Field.TelField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "유선전화 번호",
        sublabel = "숫자만 입력해 주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    countryCodes = listOf(
        CountryCode(
            emoji = "🇰🇷",
            key = "KR",
            name = "대한민국",
            dialNumber = 82
        ),
        CountryCode(
            emoji = "🇺🇸",
            key = "US",
            name = "미국",
            dialNumber = 1
        ),
    ),
    countryIsoForm = ActivityFormValueData("KR"),
    koreanForm = Field.TelField.TelKoreanForm(
        firstForm = ActivityFormValueData(""),
        middleForm = ActivityFormValueData(""),
        lastForm = ActivityFormValueData(""),
    ),
    otherForm = ActivityFormValueData(""),
)
val textAreaField = Field.TextAreaField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "텍스트 상자",
        sublabel = "최소 10자 이상 작성해 주세요.",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    form = ActivityFormValueData("")
)
/**
 * Unlike the other fields, this starts with sample values in both parts.
 */
val nameField = Field.EngNameField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "영문명",
        sublabel = "",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    lastNameForm = ActivityFormValueData("HONG"),
    firstNameForm = ActivityFormValueData("GILDONG")
)
val emailField = Field.EmailField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "이메일",
        sublabel = "이메일을 입력해 주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    form = ActivityFormValueData("user@mail.example")
)
/**
 * Bounds 0 to 20 with step 10.
 */
val timeField = Field.TimeField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "시간",
        sublabel = "시간을 선택해 주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    min = 0,
    max = 20,
    step = 10,
    form = ActivityFormValueData("")
)
/**
 * LocalDate.now() runs once, when this top-level value is first set up, so all dates stay fixed
 * from then on. Earliest date is three days back, with no latest date. The start date is ten days
 * ahead.
 */
val pastDateField = Field.DateField(
    defaultField = Field.DefaultField(
        id = 100L,
        label = "날짜",
        sublabel = "날짜를 선택해 주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    initDate = LocalDate.now().plusDays(10),
    minDate = LocalDate.now().minusDays(3),
    maxDate = null,
    showNotice = false,
    form = ActivityFormValueData("")
)
/**
 * No earliest date and latest date twenty days ahead. The start date of ten days ahead falls
 * inside that range. Notice shown.
 */
val futureDateField = Field.DateField(
    defaultField = Field.DefaultField(
        id = 100L,
        label = "날짜",
        sublabel = "날짜를 선택해 주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    initDate = LocalDate.now().plusDays(10),
    minDate = null,
    maxDate = LocalDate.now().plusDays(20),
    showNotice = true,
    form = ActivityFormValueData("")
)

val selectBoxField = Field.SelectField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "셀렉트 박스",
        sublabel = "아이템을 선택해주세요",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    items = listOf("1", "2", "3"),
    form = ActivityFormValueData("")
)
val checkBoxField = Field.Checkbox(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "체크 박스",
        sublabel = "",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    items = listOf("1", "2", "3"),
    form = ActivityFormValueData("")
)
val radioButtonField = Field.RadioField(
    defaultField = Field.DefaultField(
        id = 0L,
        label = "라디오 버튼",
        sublabel = "",
        noticeMessage = "추가 메세지 노출",
        canEdit = true,
        isRequired = false
    ),
    items = listOf("아이템 1", "아이템 2", "아이템 3"),
    form = ActivityFormValueData("")
)
