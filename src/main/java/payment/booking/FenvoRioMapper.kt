/*
 * Turns an OTA accommodation booking DTO into the input for its booking forms. The booker's name,
 * mobile and email forms are prefilled from the member. The mobile number is split into prefix,
 * middle and suffix. Each traveler then gets its own blank name, mobile and email forms, and only
 * the first traveler is marked as leader.
 */
package payment.booking

import android.content.Context
import booking2.InputData
import booking2.InputData.OTAInputData
import app.booking.mapping.toBookingItem
import app.booking.model.ProductCategory
import app.form.FormField.AccommodationFirstLastName
import app.form.FormField.Mobile
import app.form.FormField.Name
import app.form.FormField.Email
import app.form.FormValueData as FormValue
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import phone.formatPhoneNumber
import textutil.limitLength as truncate
import resources.StringKeys

fun FenvoRioDTO.toBookingRequest(
    context: Context,
    member: MemberDTO,
    travelerParameter: OrdersUserInfoDTO.TravelerParameter,
): InputData.OTAInputData {
    // Only these prefixes are accepted for the booker's mobile. The first one, 010, is also the
    // default prefix on every traveler's mobile form.
    val phonePrefixes = listOf("010", "011", "016", "017", "018", "019")
    // An unknown or missing prefix falls back to the first known one.
    val (servicePrefix, serviceMobile1, serviceMobile2) = formatPhoneNumber(member.authenticatedNationalNumber).split("-").let { parts ->
        val mobile1 = if (parts.size > 1) parts[1].truncate(4) else ""
        val mobile2 = if (parts.size > 2) parts[2].truncate(4) else ""
        (if (parts.isNotEmpty()) parts.first().takeIf { it in phonePrefixes } ?: phonePrefixes.first() else phonePrefixes.first()) to mobile1 to mobile2
    }.let { Triple(it.first.first, it.first.second, it.second) }
    return InputData.OTAInputData(
        reserveInfo = this.toBookingItem(context),
        requiredForms = OTAInputData.RequiredForms(
            bookingId = this.id,
            forms = listOf(
                Name(
                    title = context.getString(StringKeys.nameLabel),
                    form = FormValue(member.name),
                ),
                Mobile(
                    title = context.getString(StringKeys.mobileLabel),
                    prefix = FormValue(servicePrefix),
                    middle = FormValue(serviceMobile1),
                    suffix = FormValue(serviceMobile2),
                ),
                Email(
                    title = context.getString(StringKeys.emailLabel),
                    form = FormValue(member.email),
                )
            ),
        ),
        type = ProductCategory.Accommodation,
        ralmeVik = travelerParameter.travelers.mapIndexed { index, traveler ->
            val isRepresentative = index == 0
            // Each traveler's type is read from the receiver's traveler list at the same index.
            // That list must therefore hold at least as many entries as the traveler parameter's
            // list.
            OTAInputData.RalmeVik(
                isLeader = isRepresentative,
                travelerId = traveler.travelerId,
                type = this.travelers[index].type,
                forms = listOf(
                    AccommodationFirstLastName(
                        title = context.getString(StringKeys.firstLastNameLabel),
                        firstNameForm = FormValue(),
                        lastNameForm = FormValue(),
                    ),
                    Mobile(
                        title = context.getString(StringKeys.mobileLabel),
                        prefix = FormValue(phonePrefixes.first()),
                        middle = FormValue(),
                        suffix = FormValue(),
                    ),
                    Email(
                        title = context.getString(StringKeys.emailLabel),
                        form = FormValue(),
                    )
                ),
            )
        }
    )
}
