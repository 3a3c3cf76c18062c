/*
 * Gathers the string resource ids of the booking forms and screens in one place, each property
 * copying its resource key exactly, case and underscores included. Every value comes from the
 * generated R class, so removing or renaming a key breaks the build here, while renaming a
 * property leaves the resource and its texts untouched. Several names look alike yet point to
 * separate keys, so changing one text never changes its look-alike.
 */
package resources

import androidx.annotation.StringRes
import kr.co.belrato.waug.R

/**
 * String resource ids of the booking forms and screens, named after their resource keys.
 */
object StringKeys {
    /**
     * The upper-case name copies the resource key; like every value here it is an ordinary val set
     * when the object loads, not a compile-time constant.
     */
    @StringRes
    val EXTRA_PERSON_FEE_TITLE: Int = R.string.EXTRA_PERSON_FEE_TITLE

    /**
     * OK and ok further down are two separate keys, so editing one text leaves the other
     * unchanged.
     */
    @StringRes
    val OK: Int = R.string.OK

    @StringRes
    val additionalInfo: Int = R.string.additionalInfo

    @StringRes
    val birthDate: Int = R.string.birthDate

    @StringRes
    val birthDateWithAge: Int = R.string.birthDateWithAge

    @StringRes
    val bookerInfo: Int = R.string.bookerInfo

    @StringRes
    val bookerName: Int = R.string.bookerName

    /**
     * bookingFee, couponDiscount and pointDiscount are separate keys, and pointAmountFormat
     * further down is yet another.
     */
    @StringRes
    val bookingFee: Int = R.string.bookingFee

    /**
     * Snake_case keys like this one sit beside camelCase ones, so search the resources by the
     * exact name shown.
     */
    @StringRes
    val booking_info_title: Int = R.string.booking_info_title

    @StringRes
    val country: Int = R.string.country

    @StringRes
    val couponDiscount: Int = R.string.couponDiscount

    @StringRes
    val driverInfo: Int = R.string.driverInfo

    @StringRes
    val driverLicense: Int = R.string.driverLicense

    @StringRes
    val driverName: Int = R.string.driverName

    /**
     * email, emailLabel, emailPlaceholder and emailTitle are four distinct keys, each edited on
     * its own.
     */
    @StringRes
    val email: Int = R.string.email

    @StringRes
    val emailLabel: Int = R.string.emailLabel

    @StringRes
    val emailPlaceholder: Int = R.string.emailPlaceholder

    @StringRes
    val emailTitle: Int = R.string.emailTitle

    /**
     * errorEmailEmpty and errorEmailFormat are apart from invalidEmail below, so a changed wording
     * has to be made in each key a form reads.
     */
    @StringRes
    val errorEmailEmpty: Int = R.string.errorEmailEmpty

    @StringRes
    val errorEmailFormat: Int = R.string.errorEmailFormat

    @StringRes
    val errorFirstName: Int = R.string.errorFirstName

    @StringRes
    val errorLastName: Int = R.string.errorLastName

    @StringRes
    val errorMobile: Int = R.string.errorMobile

    /**
     * errorMobile and errorMobileMiddle are two keys, and invalidPhone further down is a third.
     */
    @StringRes
    val errorMobileMiddle: Int = R.string.errorMobileMiddle

    @StringRes
    val errorName: Int = R.string.errorName

    /**
     * errorRequired and requiredField further down are separate keys.
     */
    @StringRes
    val errorRequired: Int = R.string.errorRequired

    @StringRes
    val extraPersonFeeNotice: Int = R.string.extraPersonFeeNotice

    @StringRes
    val firstLastNameLabel: Int = R.string.firstLastNameLabel

    @StringRes
    val firstNameHint: Int = R.string.firstNameHint

    @StringRes
    val firstNamePlaceholder: Int = R.string.firstNamePlaceholder

    @StringRes
    val firstNameRequired: Int = R.string.firstNameRequired

    /**
     * fullName and fullNameTitle differ, as do nameLabel, nameTitle and nameInputHint below.
     */
    @StringRes
    val fullName: Int = R.string.fullName

    @StringRes
    val fullNameTitle: Int = R.string.fullNameTitle

    @StringRes
    val guestInfo: Int = R.string.guestInfo

    @StringRes
    val guestName: Int = R.string.guestName

    @StringRes
    val honorific: Int = R.string.honorific

    /**
     * honorificMr and honorificMs are separate from titleMr and titleMs near the end.
     */
    @StringRes
    val honorificMr: Int = R.string.honorificMr

    @StringRes
    val honorificMs: Int = R.string.honorificMs

    @StringRes
    val invalidEmail: Int = R.string.invalidEmail

    @StringRes
    val invalidPhone: Int = R.string.invalidPhone

    @StringRes
    val itineraryInfoTitle: Int = R.string.itineraryInfoTitle

    @StringRes
    val krwNotice: Int = R.string.krwNotice

    @StringRes
    val lastNameHint: Int = R.string.lastNameHint

    @StringRes
    val lastNamePlaceholder: Int = R.string.lastNamePlaceholder

    @StringRes
    val lastNameRequired: Int = R.string.lastNameRequired

    /**
     * leadPassenger and leadTravelerLabel are two keys with their own texts.
     */
    @StringRes
    val leadPassenger: Int = R.string.leadPassenger

    @StringRes
    val leadTravelerLabel: Int = R.string.leadTravelerLabel

    /**
     * mimeRio and otaMimeRio further down are different keys.
     */
    @StringRes
    val mimeRio: Int = R.string.mimeRio

    @StringRes
    val mimeRioTitle: Int = R.string.mimeRioTitle

    @StringRes
    val mobileLabel: Int = R.string.mobileLabel

    @StringRes
    val mobileNumber: Int = R.string.mobileNumber

    @StringRes
    val mobilePlaceholder: Int = R.string.mobilePlaceholder

    @StringRes
    val mobileTitle: Int = R.string.mobileTitle

    @StringRes
    val nameInputHint: Int = R.string.nameInputHint

    @StringRes
    val nameLabel: Int = R.string.nameLabel

    @StringRes
    val nameTitle: Int = R.string.nameTitle

    @StringRes
    val nextButton: Int = R.string.nextButton

    @StringRes
    val ok: Int = R.string.ok

    @StringRes
    val orderSuccessTitle: Int = R.string.orderSuccessTitle

    @StringRes
    val ordererName: Int = R.string.ordererName

    @StringRes
    val orderer_info_description: Int = R.string.orderer_info_description

    @StringRes
    val orderer_info_title: Int = R.string.orderer_info_title

    @StringRes
    val otaMimeRio: Int = R.string.otaMimeRio

    @StringRes
    val ota_reservation_detail_info: Int = R.string.ota_reservation_detail_info

    @StringRes
    val passengerName: Int = R.string.passengerName

    @StringRes
    val passengerNumber: Int = R.string.passengerNumber

    /**
     * passportCountry is a key apart from country above.
     */
    @StringRes
    val passportCountry: Int = R.string.passportCountry

    @StringRes
    val passportExpirationDate: Int = R.string.passportExpirationDate

    @StringRes
    val passportNumber: Int = R.string.passportNumber

    @StringRes
    val payRequestTitle: Int = R.string.payRequestTitle

    @StringRes
    val paymentNotConfirmed: Int = R.string.paymentNotConfirmed

    @StringRes
    val paymentTypeTitle: Int = R.string.paymentTypeTitle

    /**
     * payment_terms_title and termsTitle further down are separate keys.
     */
    @StringRes
    val payment_terms_title: Int = R.string.payment_terms_title

    @StringRes
    val phoneNumber: Int = R.string.phoneNumber

    @StringRes
    val pointAmountFormat: Int = R.string.pointAmountFormat

    @StringRes
    val pointDiscount: Int = R.string.pointDiscount

    /**
     * A different key from BookingsStrings.purchaseButton, which reads ptp_purchase_button.
     */
    @StringRes
    val purchaseButton: Int = R.string.purchaseButton

    @StringRes
    val rail_europe_ptp_reserve_info_title: Int = R.string.rail_europe_ptp_reserve_info_title

    @StringRes
    val ralmeVikDescription: Int = R.string.ralmeVikDescription

    @StringRes
    val ralmeVikNotice: Int = R.string.ralmeVikNotice

    @StringRes
    val ralmeVikTitle: Int = R.string.ralmeVikTitle

    @StringRes
    val refundInfoTitle: Int = R.string.refundInfoTitle

    /**
     * refundInfoTitle above and refund_info_title differ only in naming style but are two
     * resources.
     */
    @StringRes
    val refund_info_title: Int = R.string.refund_info_title

    @StringRes
    val renbevanNotice: Int = R.string.renbevanNotice

    /**
     * renbevan_reserve_info_title, rail_europe_ptp_reserve_info_title and reserveInfoTitle are
     * three separate titles.
     */
    @StringRes
    val renbevan_reserve_info_title: Int = R.string.renbevan_reserve_info_title

    @StringRes
    val rentalCarTitle: Int = R.string.rentalCarTitle

    @StringRes
    val requiredField: Int = R.string.requiredField

    @StringRes
    val requiredFormsHeader: Int = R.string.requiredFormsHeader

    @StringRes
    val requiredFormsMessage: Int = R.string.requiredFormsMessage

    @StringRes
    val reservationDetailButton: Int = R.string.reservationDetailButton

    @StringRes
    val reserveInfoTitle: Int = R.string.reserveInfoTitle

    @StringRes
    val selectedAccommodationTitle: Int = R.string.selectedAccommodationTitle

    @StringRes
    val selectedRentalCarTitle: Int = R.string.selectedRentalCarTitle

    @StringRes
    val sellerInfoFooter: Int = R.string.sellerInfoFooter

    @StringRes
    val termsAccommodation: Int = R.string.termsAccommodation

    /**
     * termsAgreeAll is its own key, not built from the other terms entries.
     */
    @StringRes
    val termsAgreeAll: Int = R.string.termsAgreeAll

    @StringRes
    val termsPrivacyThird: Int = R.string.termsPrivacyThird

    @StringRes
    val termsRenbevan: Int = R.string.termsRenbevan

    @StringRes
    val termsRenbevanComplexPolicy: Int = R.string.termsRenbevanComplexPolicy

    @StringRes
    val termsRentalCar: Int = R.string.termsRentalCar

    @StringRes
    val termsTitle: Int = R.string.termsTitle

    @StringRes
    val titleMr: Int = R.string.titleMr

    @StringRes
    val titleMs: Int = R.string.titleMs

    @StringRes
    val travelerInfoDescription: Int = R.string.travelerInfoDescription

    @StringRes
    val travelerInfoNotice: Int = R.string.travelerInfoNotice

    @StringRes
    val travelerInfoTitle: Int = R.string.travelerInfoTitle

    /**
     * travelerName, passengerName, guestName and driverName are four different keys.
     */
    @StringRes
    val travelerName: Int = R.string.travelerName

    @StringRes
    val travelerTitleFormat: Int = R.string.travelerTitleFormat

    @StringRes
    val weldaLorMemberName: Int = R.string.weldaLorMemberName

    @StringRes
    val weldaLorPassTitle: Int = R.string.weldaLorPassTitle

    /**
     * weldaLorPassTitle above and weldaLorPtpTitle are separate keys, one for each booking kind.
     */
    @StringRes
    val weldaLorPtpTitle: Int = R.string.weldaLorPtpTitle
}
