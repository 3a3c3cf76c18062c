/*
 * Turns a rental car order and a member into the OTA booking input model. The model holds reserve
 * info from toUiModel, an orderer section prefilled with the member's name, phone and email, and
 * one driver section per entry in travelerParameter.travelers. The member's phone number is
 * formatted, split on dashes and fitted into the three-part Mobile form. In each driver section a
 * field is required when the traveler's required-parameter list contains its key, and only the
 * first traveler is marked leader. The birth date comes from driverBirthDayLocalDate.
 */
package app.rentalcar

import android.content.Context
import app.booking.mapping.toUiModel
import app.booking.model.ProductCategory
import textutil.limitLength
import app.form.FormField
import app.form.FormValueData
import app.remoteconfig.RemoteConfigRepository
import resources.StringKeys
import booking2.InputData
import java.time.LocalDate
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import phone.formatPhoneNumber

fun TalneVanDTO.buildTalneVan(
    context: Context,
    member: MemberDTO,
    travelerParameter: OrdersUserInfoDTO.TravelerParameter,
    driverBirthDayLocalDate: LocalDate
): InputData.OTAInputData {
    // Allowed mobile prefixes. The first one, "010", is the fallback for the orderer and the fixed
    // prefix for every traveler.
    val availablePrefixList = listOf("010", "011", "016", "017", "018", "019")
    val formattedPhone = formatPhoneNumber(member.authenticatedNationalNumber).split("-")
    // For example, a formatted "010-1234-5678" splits into "010", "1234" and "5678". A first part
    // that is not in the list yields "010" instead.
    val prefix = formattedPhone.firstOrNull()?.takeIf { it in availablePrefixList } ?: availablePrefixList[0]
    // A missing second or third part becomes an empty string, so a number with fewer than three
    // dash-separated parts still builds the form.
    val middle = if (formattedPhone.size > 1) formattedPhone[1].limitLength(4) else ""
    val suffix = if (formattedPhone.size > 2) formattedPhone[2].limitLength(4) else ""

    return InputData.OTAInputData(
        reserveInfo = this.toUiModel(context = context),
        requiredForms = InputData.OTAInputData.RequiredForms(
            bookingId = this.id,
            forms = listOf(
                FormField.Name(
                    title = context.getString(StringKeys.ordererName),
                    form = FormValueData(member.name)
                ),
                FormField.Mobile(
                    title = context.getString(StringKeys.mobileNumber),
                    prefix = FormValueData(prefix),
                    middle = FormValueData(middle),
                    suffix = FormValueData(suffix)
                ),
                FormField.Email(
                    title = context.getString(StringKeys.email),
                    form = FormValueData(member.email)
                )
            )
        ),
        type = ProductCategory.RentalCar,
        ralmeVik = travelerParameter.travelers.mapIndexed { index, traveler ->
            val minLicenseCode = runCatching { this.rentalCar.license.toInt() }.getOrDefault(0)
            // A non-numeric rentalCar.license makes minLicenseCode 0. Only configured licenses
            // whose numeric code is at most minLicenseCode are kept. With a minimum of 2 and codes
            // 1, 2 and 3, codes 1 and 2 remain, and the first becomes the form's preselected
            // value, or an empty string if none remain.
            val availableDriverLicenses = RemoteConfigRepository.getInstance().availableDriverLicenses.filter {
                minLicenseCode >= it.code.toInt()
            }
            // The type is read from this.travelers at the same index, so that list needs at least
            // as many entries as travelerParameter.travelers.
            InputData.OTAInputData.RalmeVik(
                isLeader = index == 0,
                travelerId = traveler.travelerId,
                type = this.travelers[index].type,
                forms = listOf(
                    FormField.Name(
                        isRequired = traveler.travelerRequiredParameters.contains("name"),
                        title = context.getString(StringKeys.travelerName),
                        form = FormValueData()
                    ),
                    FormField.RentalCarBirthDate(
                        isRequired = traveler.travelerRequiredParameters.contains("birth"),
                        title = context.getString(StringKeys.birthDate),
                        form = FormValueData(driverBirthDayLocalDate.toString())
                    ),
                    FormField.DriverLicenseCode(
                        isRequired = traveler.travelerRequiredParameters.contains("driverLicenseCode"),
                        title = context.getString(StringKeys.driverLicense),
                        minLicenseCode = minLicenseCode,
                        availableDriverLicenses = availableDriverLicenses,
                        form = FormValueData(
                            availableDriverLicenses
                                .firstOrNull()?.code ?: ""
                        )
                    ),
                    FormField.Mobile(
                        isRequired = traveler.travelerRequiredParameters.contains("phone"),
                        title = context.getString(StringKeys.mobileNumber),
                        prefix = FormValueData(availablePrefixList.first()),
                        middle = FormValueData(),
                        suffix = FormValueData()
                    )
                )
            )
        }
    )
}
