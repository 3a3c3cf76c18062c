/*
 * Converts order-info field definitions into Field UI models, picking the Field subtype from each
 * definition's fieldType string and prefilling some of them from the member's profile. Every built
 * field takes its shared metadata from createFieldBase, where the forceRequired flag can raise the
 * required flag. Prefill from the member happens only for definitions with catId 1 and a matching
 * fieldId; "date" fields take their initial and minimum day from departStartDate. The country list
 * from CountryCatalog is read once per call and shared by the mobile and tel fields.
 */
package app.booking.form

import app.form2.ActivityFormValue
import app.form2.Field
import java.time.LocalDate
import java.util.Locale
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import regions.phone.CountryCatalog

/**
 * 주문 정보 필드 타입 → [Field] 변환.
 */
object OrderFieldMapper {

    /**
     * The result keeps the input order, and a definition whose fieldType matches none of the
     * branches is dropped without error, so the output can be shorter than the input; type
     * matching is exact and case-sensitive.
     */
    fun List<OrdersUserInfoDTO.ActivityOrderInfo.OrderInfoForm.OrderInfoField>.toFormItems(
        member: MemberDTO,
        departStartDate: String,
        forceRequired: Boolean = false,
    ): List<Field> {
        // regionInfos.first() is the default country for tel fields, and for mobile fields outside
        // the member prefill case, so an empty region list makes those branches throw
        // NoSuchElementException.
        val regionInfos = CountryCatalog.instance.regionInfos()
        return buildList {
            // The label is needed because inside buildList a plain this is the MutableList being
            // filled, not the list of definitions.
            this@toFormItems.forEach { field ->
                when (field.fieldType) {
                    "text_short", "text_middle", "url", "text" ->
                        add(
                            Field.TextField(
                                defaultField = createFieldBase(field, forceRequired),
                                isPassport = field.fieldId == 5L,
                                form = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 1L) member.name else ""
                                )
                            )
                        )
                    "birthdate", "date" ->
                        add(
                            Field.DateField(
                                defaultField = createFieldBase(field, forceRequired),
                                initDate = if (field.fieldType == "date") {
                                    // An unparseable departStartDate falls back to today instead
                                    // of throwing; the same parse is repeated for minDate so the
                                    // initial and minimum dates always agree.
                                    runCatching { LocalDate.parse(departStartDate) }
                                        .getOrDefault(LocalDate.now())
                                } else {
                                    // Birthdate fields open on today, and maxDate below caps them
                                    // at today so no future day can be chosen; they get no lower
                                    // bound.
                                    LocalDate.now()
                                },
                                minDate = if (field.fieldType == "date") {
                                    // For "date" fields the minimum equals the initial date, so no
                                    // day before the parsed departure date, or before today on
                                    // fallback, can be picked.
                                    runCatching { LocalDate.parse(departStartDate) }
                                        .getOrDefault(LocalDate.now())
                                } else {
                                    null
                                },
                                maxDate = if (field.fieldType == "birthdate") LocalDate.now() else null,
                                isShowNotice = field.fieldId == 10L,
                                form = ActivityFormValue()
                            )
                        )
                    "engname" ->
                        add(
                            Field.EngNameField(
                                defaultField = createFieldBase(field, forceRequired),
                                lastNameForm = ActivityFormValue(if (field.catId == 1L && field.fieldId == 3L) member.lastName else ""),
                                firstNameForm = ActivityFormValue(if (field.catId == 1L && field.fieldId == 3L) member.firstName else "")
                            )
                        )
                    "mobile" -> {
                        // Prefix choices for the Korean form; the first entry is the fallback
                        // whenever the number's first three characters are not in this list or its
                        // length is neither 10 nor 11.
                        val prefixes = listOf("010", "011", "016", "017", "018", "019")
                        // The split below goes only by length and fixed positions; the characters
                        // themselves are not checked.
                        val internationalPhoneNumber = member.authenticatedNationalNumber
                        // For 11 characters such as 01012345678 the parts are 010, 1234 and 5678;
                        // for 10 such as 0111234567 they are 011, 123 and 4567.
                        val prefix = if (internationalPhoneNumber.length == 10 || internationalPhoneNumber.length == 11) {
                            internationalPhoneNumber.substring(0, 3)
                                .takeIf { prefixes.indexOf(it) != -1 } ?: prefixes.first()
                        } else {
                            prefixes.first()
                        }
                        // Any other length leaves middle and subscriber empty, so the Korean form
                        // shows only the chosen prefix.
                        val middle = when (internationalPhoneNumber.length) {
                            10 -> internationalPhoneNumber.substring(3, 6)
                            11 -> internationalPhoneNumber.substring(3, 7)
                            else -> ""
                        }
                        val subscriber = when (internationalPhoneNumber.length) {
                            10 -> internationalPhoneNumber.substring(6, 10)
                            11 -> internationalPhoneNumber.substring(7, 11)
                            else -> ""
                        }
                        // Compared with the country code of Locale.KOREA: for the catId 1, fieldId
                        // 2 field, a Korean member gets the number split into middle and suffix,
                        // while any other member gets the whole number in otherForm.
                        // countryIsoForm takes the member's own country for that field and the
                        // first catalog region for all others.
                        val hasKoreanMember = member.countryIso == Locale.KOREA.country
                        add(
                            Field.MobileField(
                                defaultField = createFieldBase(field, forceRequired),
                                countryCodes = regionInfos,
                                countryIsoForm = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 2L) member.countryIso else regionInfos.first().iso
                                ),
                                koreanForm = Field.MobileField.KoreanForm(
                                    mobilePhonePrefixArray = prefixes,
                                    prefix = ActivityFormValue(prefix),
                                    middle = ActivityFormValue(
                                        if (hasKoreanMember && field.catId == 1L && field.fieldId == 2L) middle else ""
                                    ),
                                    suffix = ActivityFormValue(
                                        if (hasKoreanMember && field.catId == 1L && field.fieldId == 2L) subscriber else ""
                                    )
                                ),
                                otherForm = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 2L && !hasKoreanMember) {
                                        member.authenticatedNationalNumber
                                    } else {
                                        ""
                                    }
                                )
                            )
                        )
                    }
                    "number" ->
                        add(
                            Field.NumberField(
                                defaultField = createFieldBase(field, forceRequired),
                                form = ActivityFormValue()
                            )
                        )
                    "textarea" ->
                        add(
                            Field.TextAreaField(
                                defaultField = createFieldBase(field, forceRequired),
                                form = ActivityFormValue()
                            )
                        )
                    "select" ->
                        add(
                            Field.SelectField(
                                defaultField = createFieldBase(field, forceRequired),
                                items = field.fieldOption.split(","),
                                form = ActivityFormValue()
                            )
                        )
                    "tel" -> {
                        // Tel fields are never prefilled from the member: the country is the first
                        // catalog region, the prefix is the first entry of this list, and middle,
                        // suffix and otherForm start empty.
                        val defaultTelPrefix = listOf(
                            "02", "031", "032", "033", "041", "042", "043", "051", "052",
                            "053", "054", "055", "061", "062", "063", "064", "070", "700"
                        )
                        add(
                            Field.TelField(
                                defaultField = createFieldBase(field, forceRequired),
                                countryCodes = regionInfos,
                                countryIsoForm = ActivityFormValue(regionInfos.first().iso),
                                koreanForm = Field.TelField.KoreanForm(
                                    prefixList = defaultTelPrefix,
                                    prefix = ActivityFormValue(defaultTelPrefix.first()),
                                    middle = ActivityFormValue(),
                                    suffix = ActivityFormValue()
                                ),
                                otherForm = ActivityFormValue()
                            )
                        )
                    }
                    "time" ->
                        add(
                            Field.TimeField(
                                defaultField = createFieldBase(field, forceRequired),
                                min = field.fieldTimeMin,
                                max = field.fieldTimeMax,
                                step = field.fieldTimeStep,
                                form = ActivityFormValue()
                            )
                        )
                    "email" ->
                        add(
                            Field.EmailField(
                                defaultField = createFieldBase(field, forceRequired),
                                form = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 8L) member.email else ""
                                )
                            )
                        )
                    "radio" ->
                        add(
                            Field.RadioField(
                                defaultField = createFieldBase(field, forceRequired),
                                items = field.fieldOption.split(","),
                                form = ActivityFormValue()
                            )
                        )
                    "checkbox" ->
                        add(
                            Field.Checkbox(
                                defaultField = createFieldBase(field, forceRequired),
                                items = field.fieldOption.split(","),
                                form = ActivityFormValue()
                            )
                        )
                }
            }
        }
    }

    /**
     * required can only raise the definition's own isRequired, never clear it, so forceRequired
     * true marks every field required while false keeps each definition's flag.
     */
    private fun createFieldBase(
        field: OrdersUserInfoDTO.ActivityOrderInfo.OrderInfoForm.OrderInfoField,
        required: Boolean
    ): Field.DefaultField {
        return Field.DefaultField(
            fieldId = field.fieldId,
            isRequired = required || field.isRequired,
            disabled = field.disabled,
            name = field.fieldName,
            placeholder = field.fieldPlaceholder,
            explain = field.fieldExplain
        )
    }
}
