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
     * Converts each field by its fieldType; a field whose type matches no branch is dropped, so
     * the result can be shorter than the input. forceRequired can only make fields required, never
     * optional.
     */
    fun List<OrdersUserInfoDTO.ActivityOrderInfo.OrderInfoForm.OrderInfoField>.toFormItems(
        member: MemberDTO,
        departStartDate: String,
        forceRequired: Boolean = false,
    ): List<Field> {
        // Fetched once per call and shared by every mobile and tel field. Both branches call
        // first(), so the catalog must not be empty.
        val regionInfos = CountryCatalog.instance.regionInfos()
        return buildList {
            this@toFormItems.forEach { field ->
                when (field.fieldType) {
                    "text_short", "text_middle", "url", "text" ->
                        add(
                            Field.TextField(
                                fieldBase = createFieldBase(field, forceRequired),
                                isUpperCase = field.fieldId == 5L,
                                value = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 1L) member.name else ""
                                )
                            )
                        )
                    "birthdate", "date" ->
                        add(
                            Field.DateField(
                                fieldBase = createFieldBase(field, forceRequired),
                                defaultDate = if (field.fieldType == "date") {
                                    // Expects an ISO date such as "2024-05-01". A blank or
                                    // malformed departStartDate, including the "" the orderer form
                                    // passes, falls back to today instead of throwing.
                                    runCatching { LocalDate.parse(departStartDate) }
                                        .getOrDefault(LocalDate.now())
                                } else {
                                    // Birthdate fields open on today and, through maxDate, cannot
                                    // go past it.
                                    LocalDate.now()
                                },
                                minDate = if (field.fieldType == "date") {
                                    // The same fallback as defaultDate, so a "date" field never
                                    // allows a day before the departure start, or before today
                                    // when that start cannot be parsed.
                                    runCatching { LocalDate.parse(departStartDate) }
                                        .getOrDefault(LocalDate.now())
                                } else {
                                    null
                                },
                                maxDate = if (field.fieldType == "birthdate") LocalDate.now() else null,
                                isInfantDateAlertVisible = field.fieldId == 10L,
                                value = ActivityFormValue()
                            )
                        )
                    "engname" ->
                        add(
                            Field.EngNameField(
                                fieldBase = createFieldBase(field, forceRequired),
                                lastName = ActivityFormValue(if (field.catId == 1L && field.fieldId == 3L) member.lastName else ""),
                                firstName = ActivityFormValue(if (field.catId == 1L && field.fieldId == 3L) member.firstName else "")
                            )
                        )
                    "mobile" -> {
                        // The first entry is the fallback prefix, so order matters.
                        val prefixes = listOf("010", "011", "016", "017", "018", "019")
                        val internationalPhoneNumber = member.authenticatedNationalNumber
                        // Only 10- or 11-digit numbers are split. A first three digits outside the
                        // list fall back to "010", but middle and subscriber are still cut from
                        // the same number.
                        val prefix = if (internationalPhoneNumber.length == 10 || internationalPhoneNumber.length == 11) {
                            internationalPhoneNumber.substring(0, 3)
                                .takeIf { prefixes.indexOf(it) != -1 } ?: prefixes.first()
                        } else {
                            prefixes.first()
                        }
                        // For 10 digits the split is 3+3+4, and for 11 digits it is 3+4+4. For
                        // example, "01012345678" becomes "010", "1234" and "5678". Any other
                        // length leaves middle and subscriber empty.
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
                        // Locale.KOREA.country is "KR". This flag chooses between the split Korean
                        // form and the unsplit general number.
                        val hasKoreanMember = member.countryIso == Locale.KOREA.country
                        add(
                            Field.MobileField(
                                fieldBase = createFieldBase(field, forceRequired),
                                supportedRegionList = regionInfos,
                                regionValue = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 2L) member.countryIso else regionInfos.first().iso
                                ),
                                koreanForm = Field.MobileField.MobileKoreanForm(
                                    defaultMobilePrefixList = prefixes,
                                    prefixValue = ActivityFormValue(prefix),
                                    middleValue = ActivityFormValue(
                                        if (hasKoreanMember && field.catId == 1L && field.fieldId == 2L) middle else ""
                                    ),
                                    subscriberValue = ActivityFormValue(
                                        if (hasKoreanMember && field.catId == 1L && field.fieldId == 2L) subscriber else ""
                                    )
                                ),
                                generalNumberValue = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 2L && !hasKoreanMember) {
                                        // Non-Korean members get the whole number unsplit in the
                                        // general field.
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
                                fieldBase = createFieldBase(field, forceRequired),
                                value = ActivityFormValue()
                            )
                        )
                    "textarea" ->
                        add(
                            Field.TextAreaField(
                                fieldBase = createFieldBase(field, forceRequired),
                                value = ActivityFormValue()
                            )
                        )
                    "select" ->
                        add(
                            Field.SelectField(
                                fieldBase = createFieldBase(field, forceRequired),
                                options = field.fieldOption.split(","),
                                value = ActivityFormValue()
                            )
                        )
                    "tel" -> {
                        // The first entry is the default prefix selection, so order matters.
                        val defaultTelPrefix = listOf(
                            "02", "031", "032", "033", "041", "042", "043", "051", "052",
                            "053", "054", "055", "061", "062", "063", "064", "070", "700"
                        )
                        // Tel fields are never prefilled from the member. The region is always the
                        // first catalog entry.
                        add(
                            Field.TelField(
                                fieldBase = createFieldBase(field, forceRequired),
                                supportedRegionList = regionInfos,
                                regionValue = ActivityFormValue(regionInfos.first().iso),
                                koreanForm = Field.TelField.TelKoreanForm(
                                    defaultTelPrefixList = defaultTelPrefix,
                                    prefixValue = ActivityFormValue(defaultTelPrefix.first()),
                                    middleValue = ActivityFormValue(),
                                    subscriberValue = ActivityFormValue()
                                ),
                                generalNumberValue = ActivityFormValue()
                            )
                        )
                    }
                    "time" ->
                        add(
                            Field.TimeField(
                                fieldBase = createFieldBase(field, forceRequired),
                                startTime = field.fieldTimeMin,
                                endTime = field.fieldTimeMax,
                                interval = field.fieldTimeStep,
                                value = ActivityFormValue()
                            )
                        )
                    "email" ->
                        add(
                            Field.EmailField(
                                fieldBase = createFieldBase(field, forceRequired),
                                value = ActivityFormValue(
                                    if (field.catId == 1L && field.fieldId == 8L) member.email else ""
                                )
                            )
                        )
                    "radio" ->
                        add(
                            Field.RadioField(
                                fieldBase = createFieldBase(field, forceRequired),
                                options = field.fieldOption.split(","),
                                value = ActivityFormValue()
                            )
                        )
                    "checkbox" ->
                        add(
                            Field.Checkbox(
                                fieldBase = createFieldBase(field, forceRequired),
                                options = field.fieldOption.split(","),
                                value = ActivityFormValue()
                            )
                        )
                }
            }
        }
    }

    /**
     * The required flag is OR-ed, so the server flag stays in force even when forceRequired is
     * false.
     */
    private fun createFieldBase(
        field: OrdersUserInfoDTO.ActivityOrderInfo.OrderInfoForm.OrderInfoField,
        required: Boolean
    ): Field.DefaultField {
        return Field.DefaultField(
            fieldId = field.fieldId,
            isRequired = required || field.isRequired,
            isDisabled = field.disabled,
            title = field.fieldName,
            placeholder = field.fieldPlaceholder,
            description = field.fieldExplain
        )
    }
}
