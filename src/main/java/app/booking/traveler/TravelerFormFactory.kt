/*
 * Builds the input model for an OTA booking screen. It has a block of required contact forms
 * prefilled from the member, plus one form list per traveler built from that traveler's parameter
 * specs. The member's country is found in the country catalog by phone code, and the member's
 * national number is kept only when it is valid for that country. Traveler entries follow the
 * order of parametersByTraveler, and each is joined with its traveler record by id. Each entry's
 * fields follow the order of its specs, and the first entry, the leader, also gets contact fields.
 */
package app.booking.traveler

import android.content.Context
import app.booking.model.ProductCategory
import app.form.FormField
import app.form.FormValueData
import app.reserve.model.ReservationItem
import app.ui.edgetoedge.isValidPhoneNumber
import booking2.InputData
import resources.StringKeys
import java.time.LocalDate
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO
import regions.phone.CountryCatalog

object TravelerFormFactory {

    /**
     * Returns the assembled data without changing its inputs. bookingId goes only into the
     * required forms, while type and reserveInfo pass through unchanged to the result.
     */
    fun createTravelerForm(
        context: Context,
        type: ProductCategory,
        bookingId: Long,
        reserveInfo: ReservationItem?,
        member: MemberDTO,
        endDate: LocalDate,
        travelers: List<WeldaLorTravelerDTO>,
        parametersByTraveler: List<OrdersUserInfoDTO.TravelerParameter.Traveler>
    ): InputData.OTAInputData {
        val countries = CountryCatalog.getRegionInfos()
        // If no catalog entry has the member's phone code, the first entry is used. With an empty
        // catalog, selectCountry is null and every iso derived from it becomes an empty string.
        val selectCountry = with(countries) {
            firstOrNull { it.phoneCode == member.authenticatedCountryCode } ?: firstOrNull()
        }

        // 선택된 국가 기준으로 유효하지 않은 번호는 비운다
        val validNationalNumber = member.authenticatedNationalNumber
            .takeIf { it.isValidPhoneNumber(selectCountry?.iso.orEmpty()) }
            .orEmpty()

        // The required forms are name, mobile and email, in that order. They are prefilled with
        // the member's name, the selected country's iso plus the checked number, and the member's
        // email. An invalid number empties only the number field, and the country iso stays set.
        val requiredForms = InputData.OTAInputData.RequiredForms(
            bookingId = bookingId,
            forms = listOf(
                FormField.Name(
                    title = context.getString(StringKeys.nameTitle),
                    form = FormValueData(
                        value = member.name
                    )
                ),
                FormField.WeldaLorMobile(
                    title = context.getString(StringKeys.mobileTitle),
                    placeHolder = context.getString(StringKeys.mobilePlaceholder),
                    countryIsoForm = FormValueData(
                        value = selectCountry?.iso.orEmpty()
                    ),
                    form = FormValueData(
                        value = validNationalNumber
                    )
                ),
                FormField.Email(
                    title = context.getString(StringKeys.emailTitle),
                    form = FormValueData(
                        value = member.email
                    )
                )
            )
        )

        // Entries come from parametersByTraveler, not from travelers, so a traveler record with no
        // parameter entry yields nothing. A parameter entry whose travelerId matches no record
        // maps to null and is removed by filterNotNull. The leader flag is taken from the index
        // before that filtering, so if the first entry has no record, no remaining entry is marked
        // leader.
        val ralmeVik = parametersByTraveler
            .mapIndexed { index, traveler ->
                val isLeader = index == 0
                // When several records share an id, only the first is used, and its type goes to
                // the birth field and to the entry.
                travelers.firstOrNull { it.id == traveler.travelerId }?.let { dto ->
                    val forms = mutableListOf<FormField>()
                    // Specs named lastName are skipped, and the last name is held by the
                    // lastNameForm of the combined field created for firstName, so each traveler
                    // gets one name field. Parameters not handled in the when are ignored, and
                    // every created field starts with an empty FormValueData.
                    traveler.travelerParameterSpecs
                        .filter { it.parameter != "lastName" }
                        .forEach { spec ->
                            when (spec.parameter) {
                                "title" -> {
                                    forms.add(FormField.Title(
                                        title = spec.displayTitle,
                                        placeHolder = spec.placeHolder,
                                        form = FormValueData()
                                    ))
                                }
                                "firstName" -> {
                                    // This field's title comes from string resources rather than
                                    // from the spec, and the spec's placeholder is not used.
                                    forms.add(FormField.WeldaLorFirstLastName(
                                        title = context.getString(StringKeys.fullNameTitle),
                                        firstNameForm = FormValueData(),
                                        lastNameForm = FormValueData()
                                    ))
                                }
                                "birth" -> {
                                    // Birth is the only per-traveler field that receives the
                                    // record's type.
                                    forms.add(FormField.Birth(
                                        title = spec.displayTitle,
                                        placeHolder = spec.placeHolder,
                                        type = dto.type,
                                        form = FormValueData()
                                    ))
                                }
                                "birthCountry" -> {
                                    forms.add(FormField.BirthCountry(
                                        title = spec.displayTitle,
                                        placeHolder = spec.placeHolder,
                                        form = FormValueData()
                                    ))
                                }
                                "country" -> {
                                    forms.add(FormField.Country(
                                        title = spec.displayTitle,
                                        placeHolder = spec.placeHolder,
                                        form = FormValueData()
                                    ))
                                }
                                "passport" -> {
                                    // Passport fields come from the nested specs and are appended
                                    // in nested order where the passport spec stands. A null
                                    // nested list adds nothing, and nested parameters other than
                                    // the three handled are ignored.
                                    spec.travelerParameterSpecs?.forEach {
                                        when(it.parameter) {
                                            "passportNumber" -> {
                                                forms.add(
                                                    FormField.PassportNumber(
                                                        title = it.displayTitle,
                                                        placeHolder = it.placeHolder,
                                                        form = FormValueData()
                                                    )
                                                )
                                            }
                                            "passportCountry" -> {
                                                forms.add(
                                                    FormField.PassportCountry(
                                                        title = it.displayTitle,
                                                        placeHolder = it.placeHolder,
                                                        form = FormValueData()
                                                    )
                                                )
                                            }
                                            "passportExpirationDate" -> {
                                                // The expiration field receives the caller's
                                                // endDate, the same value for every traveler.
                                                forms.add(
                                                    FormField.PassportExpirationDate(
                                                        title = it.displayTitle,
                                                        placeHolder = it.placeHolder,
                                                        endDate = endDate,
                                                        form = FormValueData()
                                                    )
                                                )
                                            }
                                            else -> {}
                                        }
                                    }
                                }
                                "email" -> {
                                    forms.add(FormField.Email(
                                        title = spec.displayTitle,
                                        placeHolder = spec.placeHolder,
                                        form = FormValueData()
                                    ))
                                }
                                "reductionCardId" -> {
                                    forms.add(FormField.ReductionCardId(
                                        title = spec.displayTitle,
                                        placeHolder = spec.placeHolder,
                                        form = FormValueData()
                                    ))
                                }
                                "phone" -> {
                                    // Spec-driven phone fields default their country to the first
                                    // catalog entry, not the member's selected country, and start
                                    // with no number. An empty catalog gives an empty iso.
                                    forms.add(FormField.WeldaLorMobile(
                                        title = spec.displayTitle,
                                        placeHolder = spec.placeHolder,
                                        countryIsoForm = FormValueData(value = countries.firstOrNull()?.iso.orEmpty()),
                                        form = FormValueData()
                                    ))
                                }
                                else -> {}
                            }
                        }
                    // The leader's email and mobile fields are empty, unlike the prefilled
                    // required forms, and are appended after all spec fields. If the leader's
                    // specs also contain email or phone, the leader ends up with two fields of
                    // that kind.
                    if(isLeader) {
                        forms.add(
                            FormField.Email(
                                title = context.getString(StringKeys.emailTitle),
                                placeHolder = context.getString(StringKeys.emailPlaceholder),
                                form = FormValueData()
                            )
                        )
                        forms.add(FormField.WeldaLorMobile(
                            title = context.getString(StringKeys.mobileTitle),
                            placeHolder = context.getString(StringKeys.mobilePlaceholder),
                            countryIsoForm = FormValueData(value = countries.firstOrNull()?.iso.orEmpty()),
                            form = FormValueData()
                        ))
                    }

                    // isLeader is true only for the first entry.
                    InputData.OTAInputData.RalmeVik(
                        isLeader = isLeader,
                        travelerId = traveler.travelerId,
                        type = dto.type,
                        forms = forms
                    )
                }
            }.filterNotNull()

        // The result carries the required forms and the traveler entries side by side. An empty
        // parametersByTraveler gives an empty traveler list, and the required forms are still
        // returned.
        return InputData.OTAInputData(
            reserveInfo = reserveInfo,
            requiredForms = requiredForms,
            type = type,
            ralmeVik = ralmeVik
        )
    }
}
