/*
 * Turns order-detail DTOs for activities, accommodation, several transport bookings and rental
 * cars into MimeRioViewData, which is a list of titled UserInfoGroup sections made of label/value
 * rows. Each public extension builds its groups in display order: usually a booker section first,
 * then one section per traveler, guest or driver. Every row goes through createLabeledItem, which
 * yields null for a null or empty value, and then addItemIfNotNull, which drops that null. So
 * missing fields disappear instead of showing as empty rows. The helpers hold no state, and the
 * Context is used only to resolve localized strings.
 */
package order.info.mapping

import android.content.Context
import app.booking.util.ListCodec
import settings2.LocaleHelper
import cy.MimeRioViewData
import cy.MimeRioViewData.UserInfoGroup
import cy.MimeRioViewData.UserInfoGroup.UserInfo
import resources.StringKeys
import Si.DisplayFormats
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.orders.v2.details.activities.ActivityBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO

/**
 * Pairs with createLabeledItem so that a field whose value was null or empty adds nothing to the
 * list.
 */
private fun addItemIfNotNull(list: ArrayList<UserInfoGroup.UserInfo>, item: UserInfoGroup.UserInfo?) {
    item?.let { list.add(it) }
}

/**
 * Lets callers pass the nullable result of createOptionSection straight through; a null section is
 * skipped.
 */
private fun addSectionIfNotNull(
    list: ArrayList<UserInfoGroup>,
    section: UserInfoGroup?
) {
    section?.let { list.add(it) }
}

/**
 * Returns null for a null or empty value so the row is left out; a whitespace-only value is not
 * empty and still produces a row.
 */
private fun createLabeledItem(context: Context, labelResId: Int, value: String?): UserInfoGroup.UserInfo? {
    if (value.isNullOrEmpty()) return null
    return UserInfoGroup.UserInfo(
        label = context.getString(labelResId),
        value = value
    )
}

/**
 * Finds the first pair whose first element equals key and returns its second element, falling back
 * to the key itself. With [("KR", "Korea")], "KR" gives "Korea" while "JP" gives "JP", so an
 * unknown code still shows as raw text.
 */
private fun lookupValueOrDefault(
    params: List<Pair<String, String>>,
    key: String
): String = params.firstOrNull { it.first == key }?.second ?: key

/**
 * Only the exact uppercase codes "MR" and "MS" are localized. Any other value, including an empty
 * one, is returned as is, and an empty result is later dropped by createLabeledItem.
 */
private fun localizeTitle(context: Context, title: String): String {
    return when (title) {
        "MR" -> context.getString(StringKeys.honorificMr)
        "MS" -> context.getString(StringKeys.honorificMs)
        else -> title
    }
}

/**
 * Returns null when there are no options or every option has an empty fieldValue, so a section is
 * never built with an empty row list.
 */
private fun createOptionSection(
    title: String,
    options: List<ActivityBookingDTO.OrderOptionInfo>
): UserInfoGroup? {
    if (options.isEmpty()) return null
    val userInfoItems = options.mapNotNull { option ->
        if (option.fieldValue.isNotEmpty()) {
            UserInfoGroup.UserInfo(label = option.fieldName, value = option.fieldValue)
        } else null
    }
    return if (userInfoItems.isNotEmpty()) {
        UserInfoGroup(title = title, infoList = userInfoItems)
    } else null
}

/**
 * Builds the activity view from the required booker options and the order forms. Only forms with
 * id 2 or 3 produce sections; forms with any other id are ignored, and sections follow the order
 * of orderInfoForms.
 */
fun ActivityBookingDTO.OrderGoods.activityOrderSections(
    context: Context,
    requiredOrderInfoList : List<ActivityBookingDTO.OrderOptionInfo>
): MimeRioViewData {
    val userInfoGroups = ArrayList<UserInfoGroup>()

    // The booker section comes first whenever any required option has a value.
    addSectionIfNotNull(userInfoGroups, createOptionSection(context.getString(StringKeys.bookerInfo), requiredOrderInfoList))
    for (orderForm in orderInfoForms) {
        // Form 2 becomes a single additional-info section that uses its options as they are.
        if (orderForm.orderFormId == 2L) {
            addSectionIfNotNull(
                userInfoGroups,
                createOptionSection(context.getString(StringKeys.additionalInfo), orderForm.orderInfos)
            )
        }

        // Form 3 packs several categories into each option: fieldValue holds one entry per
        // category title, separated by "|", and each title gets its own section.
        if (orderForm.orderFormId == 3L) {
            orderForm.categoryTitles.forEachIndexed { categoryIndex, title ->
                val orderInfoList = orderForm.orderInfos.mapNotNull { info ->
                    if (info.fieldValue.length > 0) {
                        // The split is by position. With fieldValue "Kim|Lee" and titles [A, B],
                        // section A gets "Kim" and B gets "Lee". With "Kim" alone, categories has
                        // size 1, so B gets no row from this option.
                        val categories = info.fieldValue.split("|")
                        if (categories.size > categoryIndex) {
                            val category = categories[categoryIndex].trim()
                            // Entries that are empty after trimming, such as the second part of
                            // "Kim| ", are skipped rather than shown as blank rows.
                            if (category.length > 0) {
                                UserInfoGroup.UserInfo(
                                    label = info.fieldName,
                                    value = category
                                )
                            } else null
                        } else null
                    } else null
                }
                val innerList = ListCodec.toArrayList(orderInfoList)
                // A title whose options all lack a value at its index produces no section.
                if (innerList.isNotEmpty()) {
                    userInfoGroups.add(
                        UserInfoGroup(
                            title = title,
                            infoList = innerList
                        )
                    )
                }
            }
        }
    }

    return MimeRioViewData(userInfoGroups)
}



/**
 * Unlike the option-based sections, the booker group here is always added, even if all three
 * values are missing, which leaves it with an empty row list. Each traveler then adds a guest
 * group, and all guest groups share the same title.
 */
fun FenvoRioDTO.accommodationSections(
    context: Context
): MimeRioViewData {
    val groups = mutableListOf<UserInfoGroup>()

    // 예약자 정보 섹션
    groups += UserInfoGroup(
        title = context.getString(StringKeys.bookerInfo),
        infoList = ArrayList<UserInfo>().apply {
            addItemIfNotNull(this, createLabeledItem(context, StringKeys.bookerName, memberName))
            addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, phoneNum))
            addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, email))
        }
    )

    // 투숙객 정보
    travelers.forEach { traveler ->
        val name = traveler.name
        val phone = traveler.phone
        val email = traveler.email

        groups += UserInfoGroup(
            title = context.getString(StringKeys.guestInfo),
            infoList = ArrayList<UserInfo>().apply {
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.guestName, name))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, phone))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, email))
            }
        )
    }



    return MimeRioViewData(
        detailUserInfo = groups,
    )
}

/**
 * Always returns exactly two groups, booker and lead passenger, whose row lists may be empty;
 * every lead-passenger value is read through the nullable bookingDetailInfo.
 */
fun SolriRoDTO.renbevanSections(
    context: Context
) = MimeRioViewData(
    detailUserInfo = listOf(
        UserInfoGroup(
            title = context.getString(StringKeys.bookerInfo),
            infoList = ArrayList<UserInfo>().apply {
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.bookerName, memberName))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, phoneNum))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, email))
            }
        ),
        UserInfoGroup(
            title = context.getString(StringKeys.leadPassenger),
            infoList = ArrayList<UserInfo>().apply {
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.passengerName, bookingDetailInfo?.passengerName))
                // The birth date is expected as yyyyMMdd and shown as yyyy-MM-dd; for example,
                // "19900115" becomes "1990-01-15".
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.birthDate, runCatching {
                    if (bookingDetailInfo?.birthDate.isNullOrEmpty().not()) {
                        bookingDetailInfo?.birthDate?.let {
                            val birthDate = DateTimeFormatter.ofPattern("yyyyMMdd").parse(it)
                            DateTimeFormatter.ofPattern("yyyy-MM-dd").format(birthDate)
                        }
                    } else {
                        bookingDetailInfo?.birthDate
                    }
                }.getOrElse {
                    // If parsing throws, for example on "1990-01-15" or "1990011", runCatching
                    // falls back to the raw string, so the row still appears unformatted. A null
                    // or empty birth date also stays raw and is then dropped by createLabeledItem.
                    bookingDetailInfo?.birthDate
                }))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, bookingDetailInfo?.phone))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, bookingDetailInfo?.email))
            }
        )
    )
)


/**
 * countryCodes maps passport country codes to display names through lookupValueOrDefault, while
 * the traveler's own country goes through LocaleHelper instead.
 */
fun WeldaLorPTPBookingDTO.weldaLorPtpSections(
    context: Context,
    countryCodes: List<Pair<String, String>>
) : MimeRioViewData {
    return MimeRioViewData(
        detailUserInfo = ArrayList<UserInfoGroup>().apply {
            // 예약자 정보
            add(
                UserInfoGroup(
                    title = context.getString(StringKeys.bookerInfo),
                    infoList = ArrayList<UserInfo>().apply {
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.weldaLorMemberName, memberName))
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, phoneNum))
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, email))
                    }
                )
            )

            // 탑승객 정보
            val bookingDetailInfo = this@weldaLorPtpSections.bookingDetailInfo
            val travelers = bookingDetailInfo?.travelers

            // If bookingDetailInfo or its travelers list is null, only the booker section is
            // returned.
            val orderedTravelers = if (bookingDetailInfo != null && travelers != null) {

                // sortedByDescending on the Boolean leader puts leaders first because true sorts
                // above false, and the sort is stable, so other travelers keep their order. The
                // index comes from the sorted list: [A, leader B, C] becomes [B, A, C], so A is
                // numbered 1 and C is numbered 2. Without a leader, the first passenger is
                // numbered 0.
                travelers.sortedByDescending { it.leader }.mapIndexed { index, traveler ->
                    val isLeader = traveler.leader
                    // The leader gets a fixed title; other travelers get the numbered
                    // passengerNumber text followed by the formatted traveler type.
                    val groupTitle = if (isLeader) {
                        context.getString(StringKeys.leadPassenger)
                    } else {
                        "${
                            context.getString(StringKeys.passengerNumber).format(index)
                        } : ${DisplayFormats.formatTravelerType(context, traveler.type)}"
                    }

                    UserInfoGroup(
                        title = groupTitle,
                        infoList = ArrayList<UserInfo>().apply {
                            addItemIfNotNull(this, createLabeledItem(context, StringKeys.honorific, localizeTitle(context, traveler.title)))
                            addItemIfNotNull(this, createLabeledItem(context, StringKeys.fullName, traveler.getFullName()))
                            addItemIfNotNull(this, createLabeledItem(context, StringKeys.birthDate, traveler.birth))
                            addItemIfNotNull(
                                this,
                                createLabeledItem(
                                    context,
                                    StringKeys.country,
                                    LocaleHelper.getCountryName(traveler.country)
                                )
                            )
                            // An unknown passport country code is shown as the code itself rather
                            // than left out.
                            addItemIfNotNull(
                                this,
                                createLabeledItem(
                                    context,
                                    StringKeys.passportCountry,
                                    lookupValueOrDefault(countryCodes, traveler.passport.passportCountry)
                                )
                            )
                            addItemIfNotNull(
                                this,
                                createLabeledItem(
                                    context,
                                    StringKeys.passportNumber,
                                    traveler.passport.passportNumber
                                )
                            )
                            addItemIfNotNull(
                                this,
                                createLabeledItem(
                                    context,
                                    StringKeys.passportExpirationDate,
                                    traveler.passport.passportExpirationDate
                                )
                            )
                            // Phone and email rows are added only for leaders.
                            if (isLeader) {
                                addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, traveler.phone))
                                addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, traveler.email))
                            }
                        }
                    )
                }
            } else {
                emptyList()
            }

            addAll(orderedTravelers)
        }
    )
}



/**
 * Uses the same ordering, numbering and title rules as weldaLorPtpSections, but travelers is read
 * directly without a null check and no passport rows are added.
 */
fun WeldaLorPassBookingDTO.weldaLorPassSections(
    context: Context
) : MimeRioViewData{
    return MimeRioViewData(
        detailUserInfo = ArrayList<UserInfoGroup>().apply {
            add(
                UserInfoGroup(
                    title = context.getString(StringKeys.bookerInfo),
                    infoList = ArrayList<UserInfo>().apply {
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.weldaLorMemberName, memberName))
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, phoneNum))
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, email))
                    }
                )
            )

            val orderedTravelers = travelers.sortedByDescending { it.leader }.mapIndexed { index, traveler ->
                val isLeader = traveler.leader
                val groupTitle = if (isLeader) {
                    context.getString(StringKeys.leadPassenger)
                } else {
                    "${
                        context.getString(StringKeys.passengerNumber).format(index)
                    } : ${DisplayFormats.formatTravelerType(context, traveler.type)}"
                }

                UserInfoGroup(
                    title = groupTitle,
                    infoList = ArrayList<UserInfo>().apply {
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.honorific, localizeTitle(context, traveler.title)))
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.fullName, traveler.getFullName()))
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.birthDate, traveler.birth))
                        addItemIfNotNull(this, createLabeledItem(context, StringKeys.country, LocaleHelper.getCountryName(traveler.country)))
                        if (isLeader) {
                            addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, traveler.phone))
                            addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, traveler.email))
                        }
                    }
                )
            }

            addAll(orderedTravelers)

        }
    )
}

/**
 * Always adds the booker group, then one driver group per traveler, even when that driver has no
 * non-empty field.
 */
fun TalneVanDTO.rentalCarSections(
    context: Context
) = MimeRioViewData(
    detailUserInfo = ArrayList<UserInfoGroup>().apply {
        // 예약자 정보
        add(
            UserInfoGroup(
                title = context.getString(StringKeys.bookerInfo),
                infoList = ArrayList<UserInfo>().apply {
                    addItemIfNotNull(this, createLabeledItem(context, StringKeys.bookerName, memberName))
                    addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, phoneNum))
                    addItemIfNotNull(this, createLabeledItem(context, StringKeys.email, email))
                }
            )
        )

        // 운전자 정보
        travelers.forEach { traveler ->
            val name = traveler.name
            val phone = traveler.phone
            val birth = traveler.birth
            // The license row shows the name property of driverLicenseCode as its value.
            val license = traveler.driverLicenseCode.name

            val items = ArrayList<UserInfo>().apply {
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.driverName, name))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.phoneNumber, phone))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.birthDate, birth))
                addItemIfNotNull(this, createLabeledItem(context, StringKeys.driverLicense, license))
            }

            add(
                UserInfoGroup(
                    title = context.getString(StringKeys.driverInfo),
                    infoList = items
                )
            )
        }
    }
)
