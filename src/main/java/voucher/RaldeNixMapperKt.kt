/*
 * Converts a voucher DTO from the network model into the view data used by the voucher detail
 * screen. The single extension function builds each section in turn (code, customer, usage guide,
 * reservation, customer service) and assembles them at the end. The Context is used only to
 * resolve localized section titles. Empty strings in the DTO mostly mean a row is hidden: optional
 * customer fields become null and empty emergency rows are dropped. The order-info value is
 * checked at runtime before it is read as a map.
 */
package voucher

import app.res.StringIds
import android.content.Context
import voucher2.RaldeNixViewData
import app.remoteconfig.RemoteConfigRepository
import kr.co.belrato.core.model.php.RaldeNixInfoDTO

fun RaldeNixInfoDTO.Voucher.toVoucherDetail(context: Context): RaldeNixViewData {
    // Only codeType "C128" maps to "barcode"; any other value, including an empty one, falls back
    // to "qrcode".
    val codeInfo = RaldeNixViewData.CodeInfo(
        barcodeType = if (this.codeInfo.codeType == "C128") "barcode" else "qrcode",
        codeData = this.codeInfo.codeData,
        code = this.codeInfo.code
    )
    // name, mobile, visitDate and passport become null when their value is empty. For example, an
    // empty passport value yields passport = null even if its label is set. walletUrl is passed
    // through without that check.
    val customerInfo = RaldeNixViewData.CustomerInfo(
        activityName = this.customerInfo.goodTitle,
        option = this.customerInfo.getOptionValueString(),
        name = if (this.customerInfo.name.value.isNotEmpty()) RaldeNixViewData.CustomerInfo.CustomerField(
            this.customerInfo.name.label,
            this.customerInfo.name.value
        ) else null,
        mobile = if (this.customerInfo.mobile.value.isNotEmpty()) RaldeNixViewData.CustomerInfo.CustomerField(
            this.customerInfo.mobile.label,
            this.customerInfo.mobile.value
        ) else null,
        visitDate = if (this.customerInfo.visitDate.value.isNotEmpty()) RaldeNixViewData.CustomerInfo.CustomerField(
            this.customerInfo.visitDate.label,
            this.customerInfo.visitDate.value
        ) else null,
        passport = if (this.customerInfo.passport.value.isNotEmpty()) RaldeNixViewData.CustomerInfo.CustomerField(
            this.customerInfo.passport.label,
            this.customerInfo.passport.value
        ) else null,
        walletUrl = walletUrl,
    )
    val agencyCode = this.customerInfo.agencyCode
    val howToUse = RaldeNixViewData.HowToUse(
        title = this.howToUse.label,
        content = this.howToUse.value,
    )
    val orderInfo = RaldeNixViewData.ReservationInfo.ReservationSection(
        title = context.getString(StringIds.orderInfoTitle),
        subContents = runCatching {
            // A non-map orderInfo gives an empty list. Each key and value is cast to String, and
            // if any one entry is not a String the cast throws. getOrElse then replaces the whole
            // list with an empty one rather than skipping that entry.
            reservationDetails.orderInfo.takeIf { (it is Map<*, *>) }
                ?.let { it as? Map<*, *> }
                ?.let { map ->
                    map.map { (key, value) ->
                        RaldeNixViewData.ReservationInfo.ReservationSection.SubContent(
                            key as String,
                            value as String
                        )
                    }
                } ?: listOf<RaldeNixViewData.ReservationInfo.ReservationSection.SubContent>()
        }.getOrElse {
            listOf()
        }
    )
    // The four emergency rows keep their fixed order, and any row with empty content is removed.
    // The section may therefore end up with no rows while its title is still set.
    val emergencyInfo = listOf(
        RaldeNixViewData.ReservationInfo.ReservationSection.SubContent(
            title = reservationDetails.emergencyAddress.label,
            content = reservationDetails.emergencyAddress.value,
        ),
        RaldeNixViewData.ReservationInfo.ReservationSection.SubContent(
            title = reservationDetails.emergencyEmail.label,
            content = reservationDetails.emergencyEmail.value,
        ),
        RaldeNixViewData.ReservationInfo.ReservationSection.SubContent(
            title = reservationDetails.emergencyPhone.label,
            content = reservationDetails.emergencyPhone.value,
        ),
        RaldeNixViewData.ReservationInfo.ReservationSection.SubContent(
            title = reservationDetails.emergencyExtraInfo.label,
            content = reservationDetails.emergencyExtraInfo.value,
        ),
    ).filter { it.content.isNotEmpty() }

    val emergencyContact = RaldeNixViewData.ReservationInfo.ReservationSection(
        title = reservationDetails.emergencyContactLabel,
        subContents = emergencyInfo,
    )
    val reservationInfo = RaldeNixViewData.ReservationInfo(
        orderInfos = orderInfo,
        emergencyContact = emergencyContact,
        memo = reservationDetails.reservationDetailsMemo
    )
    // Business hours, chat hours and company address are read from the remote config singleton
    // each time this mapper runs, so they reflect whatever it holds at that moment.
    val customerService = RaldeNixViewData.CustomerService(
        infos = listOf(
            RaldeNixViewData.CustomerService.CustomerServiceContent(
                title = context.getString(StringIds.businessHoursTitle),
                content = RemoteConfigRepository.instance.businessHours
            ),
            RaldeNixViewData.CustomerService.CustomerServiceContent(
                title = context.getString(StringIds.chatBusinessHoursTitle),
                content = RemoteConfigRepository.instance.channelTalkBusinessHours
            ),
            RaldeNixViewData.CustomerService.CustomerServiceContent(
                title = context.getString(StringIds.companyAddressTitle),
                content = RemoteConfigRepository.instance.companyAddress
            )
        )
    )

    return RaldeNixViewData(
        codeInfo = codeInfo,
        customerInfo = customerInfo,
        agencyCode = agencyCode,
        howToUse = howToUse,
        reservationInfo = reservationInfo,
        customerService = customerService,
    )
}
