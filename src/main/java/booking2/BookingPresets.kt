/*
 * Builds fixed booking-input presets for five product kinds as read-only singleton values: one
 * activity input and four OTA inputs for accommodation, rental car and two rail products. Each OTA
 * preset has the same shape. It holds a TicketCatalog reservation entry, a booker section with
 * bookingId 0L, a ProductCategory and a list of traveler form blocks with travelerId 0. Nearly
 * every form value starts as an empty FormValueData(). The exceptions are the rental-car birth
 * date, prefilled with today, and the rail country ISO fields, prefilled with "KR". Every date
 * built from LocalDate.now() is read once, when the object is first initialized, and stays the
 * same after that.
 */
package booking2

import app.booking.model.ProductCategory
import app.form.FormField
import app.form.FormValueData
import app.form2.FormFieldDefaults
import app.reserve.model.TicketCatalog
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDTO
import java.time.LocalDate

/**
 * As a Kotlin object, BookingPresets is initialized once, on first access. Its five vals are built
 * in declaration order inside that single initializer. So touching any one preset, even only
 * rentalCarForm, evaluates all of them, including every TicketCatalog and FormFieldDefaults
 * reference. If any of those expressions throws, the whole object fails to initialize, and every
 * later access fails too. The vals cannot be reassigned, but this code does not make the objects
 * they hold read-only.
 */
object BookingPresets {
    /**
     * The two bare nulls are bound by position, so they must stay the fourth and fifth constructor
     * arguments, right after activityInfo. Reordering or inserting a parameter in
     * ActivityInputData either breaks compilation or hands these nulls to different fields.
     * reserveInfos holds two entries, both read from TicketCatalog.productA. orderFields and
     * eachOrderFields list the same twelve FormFieldDefaults in the same order, so editing one list
     * without the other makes the booker and per-passenger sections differ.
     */
    val productOptions = InputData.ActivityInputData(
        isRequired = true,
        reserveInfos = listOf(
            TicketCatalog.productA,
        TicketCatalog.productA,
        ),
        activityInfo = InputData.ActivityInputData.ActivityInfo(
        name = "일반 상품 케이스 상품명 최대 2줄 노출",
        options = listOf(
            InputData.ActivityInputData.ActivityInfo.Option(
                option = "대옵션명",
                subOptions = listOf(
                    InputData.ActivityInputData.ActivityInfo.Option.SubOption(
                        optionItem = "소옵션명: 1개",
                        timeSlot = "시간 : 10:10-11:11",
                    ),
                ),
            ),
        ),
    ),
        null,
        null,
        orderFields = InputData.ActivityInputData.OrderFields(
        title = "예약자 정보 / 추가 입력 정보",
        subTitle = "예약자 성함과 연락처는 실제 상품을 구매하는 분의 정보를 기입해 주시기 바랍니다.",
        forms = listOf(
            FormFieldDefaults.plainTextField,
            FormFieldDefaults.numberField,
            FormFieldDefaults.phoneField,
            FormFieldDefaults.timeField,
            FormFieldDefaults.textAreaField,
            FormFieldDefaults.nameField,
            FormFieldDefaults.emailField,
            FormFieldDefaults.timeField,
            FormFieldDefaults.futureDateField,
            FormFieldDefaults.selectBoxField,
            FormFieldDefaults.checkBoxField,
            FormFieldDefaults.radioButtonField,
        ),
    ),
        eachOrderFields = listOf(
            InputData.ActivityInputData.OrderFields(
                title = "사용자별 입력 정보",
                subTitle = null,
                forms = listOf(
                    FormFieldDefaults.plainTextField,
                    FormFieldDefaults.numberField,
                    FormFieldDefaults.phoneField,
                    FormFieldDefaults.timeField,
                    FormFieldDefaults.textAreaField,
                    FormFieldDefaults.nameField,
                    FormFieldDefaults.emailField,
                    FormFieldDefaults.timeField,
                    FormFieldDefaults.futureDateField,
                    FormFieldDefaults.selectBoxField,
                    FormFieldDefaults.checkBoxField,
                    FormFieldDefaults.radioButtonField
                )
            ),
        ),
    )

    /**
     * The booker section asks for name, a mobile number split into three separate FormValueData
     * parts, and email. The single traveler block is marked as leader and typed "ADULT". It splits
     * the name into last and first name fields, and its title asks for the name to be written in
     * Korean. Each FormValueData() call creates a new instance, so the booker's and the traveler's
     * mobile and email values start as separate objects. Filling one section does not fill the
     * other. Only one traveler block is built, so this preset by itself has form fields for just
     * one traveler.
     */
    val accommodationForm = InputData.OTAInputData(
    reserveInfo = TicketCatalog.hotelBooking,
    requiredForms = InputData.OTAInputData.RequiredForms(
        bookingId = 0L,
        forms = listOf(
            FormField.Name(title = "이름", form = FormValueData()),
            FormField.Mobile(
                title = "휴대전화번호",
                prefix = FormValueData(),
                middle = FormValueData(),
                suffix = FormValueData()
            ),
            FormField.Email(title = "이메일", form = FormValueData())
        )
    ),
    type = ProductCategory.Accommodation,
    ralmeVik = listOf(
        InputData.OTAInputData.RalmeVik(
            isLeader = true,
            travelerId = 0L,
            type = "ADULT",
            forms = listOf(
                FormField.AccommodationFirstLastName(
                    title = "이름 (반드시 한글로 기입해 주세요)",
                    lastNameForm = FormValueData(),
                    firstNameForm = FormValueData(),
                ),
                FormField.Mobile(
                    title = "휴대전화번호",
                    prefix = FormValueData(),
                    middle = FormValueData(),
                    suffix = FormValueData()
                ),
                FormField.Email(title = "이메일", form = FormValueData())
            )
        )
    )
)

    /**
     * The booker section matches accommodationForm field for field. Only reserveInfo and type
     * differ. The single leader "ADULT" block collects driver details and has no email field,
     * unlike accommodationForm. Its birth date starts as LocalDate.now().toString(), which is
     * ISO-8601 yyyy-MM-dd text, so the driver's birth date defaults to the day the object was
     * initialized rather than an empty value. The licence picker gets four RCCommonCodeDTO entries
     * in the order given, with codes "32", "33", "12", "11". That order is not numeric, so any
     * code that relies on the order sees them exactly as listed. minLicenseCode is passed as 0.
     */
    val rentalCarForm = InputData.OTAInputData(
    reserveInfo = TicketCatalog.rentalCar,
    requiredForms = InputData.OTAInputData.RequiredForms(
        bookingId = 0L,
        forms = listOf(
            FormField.Name(title = "이름", form = FormValueData()),
            FormField.Mobile(
                title = "휴대전화번호",
                prefix = FormValueData(),
                middle = FormValueData(),
                suffix = FormValueData()
            ),
            FormField.Email(title = "이메일", form = FormValueData())
        )
    ),
    type = ProductCategory.RentalCar,
    ralmeVik = listOf(
        InputData.OTAInputData.RalmeVik(
            isLeader = true,
            travelerId = 0L,
            type = "ADULT",
            forms = listOf(
                FormField.Name(title = "운전자 이름", form = FormValueData()),
                FormField.RentalCarBirthDate(
                    title = "운전자 생년월일",
                    form = FormValueData(value = LocalDate.now().toString()),
                ),
                FormField.DriverLicenseCode(
                    title = "운전면허증 번호",
                    minLicenseCode = 0,
                    availableDriverLicenses = listOf(
                        RCCommonCodeDTO(
                            code = "32",
                            value = "2종 보통",
                            modDtime = "2019-12-03 18:43:24"
                        ),
                        RCCommonCodeDTO(
                            code = "33",
                            value = "2종 소형",
                            modDtime = "2019-12-03 18:43:24"
                        ),
                        RCCommonCodeDTO(
                            code = "12",
                            value = "1종 보통",
                            modDtime = "2019-12-03 18:43:24"
                        ),
                        RCCommonCodeDTO(
                            code = "11",
                            value = "1종 대형",
                            modDtime = "2019-12-03 18:43:24"
                        ),
                    ),
                    form = FormValueData(),
                ),
                FormField.Mobile(
                    title = "휴대전화번호",
                    prefix = FormValueData(),
                    middle = FormValueData(),
                    suffix = FormValueData()
                )
            )
        )

    )
)

    /**
     * Every endDate here is LocalDate.now().plusDays(30), computed once at object initialization.
     * First access on a given day therefore fixes it to thirty days after that day for the rest of
     * the process. Each WeldaLorMobile builds its country form with "KR", the ISO 3166 alpha-2
     * code, while its number form starts empty. Only the first traveler block, ADULT, is created
     * with isLeader set to true. The literal 0 passed as travelerId compiles where other presets
     * pass 0L because Kotlin converts an integer literal to the expected Long type.
     */
    val weldaLorPassForm = InputData.OTAInputData(
    reserveInfo = TicketCatalog.swissPass,
    requiredForms = InputData.OTAInputData.RequiredForms(
        bookingId = 0L,
        forms = listOf(
            FormField.Name(title = "이름", form = FormValueData()),
            FormField.WeldaLorMobile(
                title = "휴대전화번호",
                placeHolder = "휴대 전화 번호를 입력 해주세요.",
                countryIsoForm = FormValueData("KR"),
                form = FormValueData()
            ),
            FormField.Email(title = "이메일", form = FormValueData())
        )
    ),
    type = ProductCategory.WeldaLorPass,
    ralmeVik = listOf(
        InputData.OTAInputData.RalmeVik(
            isLeader = true,
            travelerId = 0,
            type = "ADULT",
            forms = listOf(
                FormField.Title(
                    title = "성별",
                    placeHolder = "성별을 선택해 주세요",
                    form = FormValueData()
                ),
                FormField.WeldaLorFirstLastName(
                    title = "여권상 영문명",
                    lastNameForm = FormValueData(),
                    firstNameForm = FormValueData()
                ),
                FormField.WeldaLorMobile(
                    title = "휴대 전화 번호",
                    placeHolder = "휴대 전화 번호를 입력 해주세요.",
                    countryIsoForm = FormValueData("KR"),
                    form = FormValueData()
                ),
                FormField.Birth(
                    title = "생년월일",
                    placeHolder = "생년월일을 입력해주세요.",
                    type = "YOUTH",
                    form = FormValueData()
                ),
                FormField.BirthCountry(
                    title = "출생국가",
                    placeHolder = "출생국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.Country(
                    title = "거주국가",
                    placeHolder = "거주국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportCountry(
                    title = "여권 국가",
                    placeHolder = "여권 국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportNumber(
                    title = "여권번호",
                    placeHolder = "여권번호를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportExpirationDate(
                    title = "여권번호 만료일",
                    placeHolder = "여권번호 만료일을 입력해주세요.",
                    endDate = LocalDate.now().plusDays(30),
                    form = FormValueData(),
                ),
                FormField.ReductionCardId(
                    title = "패스권 ID(Eurail Global pass 1st class)",
                    placeHolder = "패스권 ID를 입력해 주세요",
                    form = FormValueData()
                )
            )
        ),

        InputData.OTAInputData.RalmeVik(
            isLeader = false,
            travelerId = 0,
            type = "SENIOR",
            forms = listOf(
                FormField.Title(
                    title = "성별",
                    placeHolder = "성별을 선택해 주세요",
                    form = FormValueData()
                ),
                FormField.WeldaLorFirstLastName(
                    title = "여권상 영문명",
                    lastNameForm = FormValueData(),
                    firstNameForm = FormValueData()
                ),
                FormField.WeldaLorMobile(
                    title = "휴대 전화 번호",
                    placeHolder = "휴대 전화 번호를 입력 해주세요.",
                    countryIsoForm = FormValueData("KR"),
                    form = FormValueData()
                ),
                FormField.Birth(
                    title = "생년월일",
                    placeHolder = "생년월일을 입력해주세요.",
                    type = "YOUTH",
                    form = FormValueData()
                ),
                FormField.BirthCountry(
                    title = "출생국가",
                    placeHolder = "출생국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.Country(
                    title = "거주국가",
                    placeHolder = "거주국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportCountry(
                    title = "여권 국가",
                    placeHolder = "여권 국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportNumber(
                    title = "여권번호",
                    placeHolder = "여권번호를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportExpirationDate(
                    title = "여권번호 만료일",
                    placeHolder = "여권번호 만료일을 입력해주세요.",
                    endDate = LocalDate.now().plusDays(30),
                    form = FormValueData(),
                ),
                FormField.ReductionCardId(
                    title = "패스권 ID(Eurail Global pass 1st class)",
                    placeHolder = "패스권 ID를 입력해 주세요",
                    form = FormValueData()
                )

            )
        ),
    )
)
    /**
     * The traveler field lists match weldaLorPassForm entry for entry, and only product and
     * productCategory differ. A change to one rail preset's traveler fields has to be copied to
     * the other, or the two drift apart. Each endDate here is also evaluated once, at object
     * initialization, not on each use.
     */
    val weldaLorPtpForm = InputData.OTAInputData(
    reserveInfo = TicketCatalog.eurostarReturn,
    requiredForms = InputData.OTAInputData.RequiredForms(
        bookingId = 0L,
        forms = listOf(
            FormField.Name(title = "이름", form = FormValueData()),
            FormField.WeldaLorMobile(
                title = "휴대전화번호",
                placeHolder = "휴대 전화 번호를 입력 해주세요.",
                countryIsoForm = FormValueData("KR"),
                form = FormValueData()
            ),
            FormField.Email(title = "이메일", form = FormValueData())
        )
    ),
    type = ProductCategory.WeldaLorPTP,
    ralmeVik = listOf(
        InputData.OTAInputData.RalmeVik(
            isLeader = true,
            travelerId = 0,
            type = "ADULT",
            forms = listOf(
                FormField.Title(
                    title = "성별",
                    placeHolder = "성별을 선택해 주세요",
                    form = FormValueData()
                ),
                FormField.WeldaLorFirstLastName(
                    title = "여권상 영문명",
                    lastNameForm = FormValueData(),
                    firstNameForm = FormValueData()
                ),
                FormField.WeldaLorMobile(
                    title = "휴대 전화 번호",
                    placeHolder = "휴대 전화 번호를 입력 해주세요.",
                    countryIsoForm = FormValueData("KR"),
                    form = FormValueData()
                ),
                FormField.Birth(
                    title = "생년월일",
                    placeHolder = "생년월일을 입력해주세요.",
                    type = "YOUTH",
                    form = FormValueData()
                ),
                FormField.BirthCountry(
                    title = "출생국가",
                    placeHolder = "출생국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.Country(
                    title = "거주국가",
                    placeHolder = "거주국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportCountry(
                    title = "여권 국가",
                    placeHolder = "여권 국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportNumber(
                    title = "여권번호",
                    placeHolder = "여권번호를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportExpirationDate(
                    title = "여권번호 만료일",
                    placeHolder = "여권번호 만료일을 입력해주세요.",
                    endDate = LocalDate.now().plusDays(30),
                    form = FormValueData(),
                ),
                FormField.ReductionCardId(
                    title = "패스권 ID(Eurail Global pass 1st class)",
                    placeHolder = "패스권 ID를 입력해 주세요",
                    form = FormValueData()
                )
            )
        ),
        InputData.OTAInputData.RalmeVik(
            isLeader = false,
            travelerId = 0,
            type = "SENIOR",
            forms = listOf(
                FormField.Title(
                    title = "성별",
                    placeHolder = "성별을 선택해 주세요",
                    form = FormValueData()
                ),
                FormField.WeldaLorFirstLastName(
                    title = "여권상 영문명",
                    lastNameForm = FormValueData(),
                    firstNameForm = FormValueData()
                ),
                FormField.WeldaLorMobile(
                    title = "휴대 전화 번호",
                    placeHolder = "휴대 전화 번호를 입력 해주세요.",
                    countryIsoForm = FormValueData("KR"),
                    form = FormValueData()
                ),
                FormField.Birth(
                    title = "생년월일",
                    placeHolder = "생년월일을 입력해주세요.",
                    type = "YOUTH",
                    form = FormValueData()
                ),
                FormField.BirthCountry(
                    title = "출생국가",
                    placeHolder = "출생국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.Country(
                    title = "거주국가",
                    placeHolder = "거주국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportCountry(
                    title = "여권 국가",
                    placeHolder = "여권 국가를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportNumber(
                    title = "여권번호",
                    placeHolder = "여권번호를 입력해주세요.",
                    form = FormValueData()
                ),
                FormField.PassportExpirationDate(
                    title = "여권번호 만료일",
                    placeHolder = "여권번호 만료일을 입력해주세요.",
                    endDate = LocalDate.now().plusDays(30),
                    form = FormValueData(),
                ),
                FormField.ReductionCardId(
                    title = "패스권 ID(Eurail Global pass 1st class)",
                    placeHolder = "패스권 ID를 입력해 주세요",
                    form = FormValueData()
                )
            )
        ),
        ),
    )
}
