package kr.co.belrato.waug

import androidx.annotation.StringRes

/** String resources the older view screens read by name. */
object StringResources {
    @StringRes val accommodationDatePattern: Int = R.string.accommodationDatePattern
    @StringRes val accommodationEndDateLabel: Int = R.string.accommodationEndDateLabel
    @StringRes val accommodationStartDateLabel: Int = R.string.accommodationStartDateLabel
    @StringRes val apk_download_message: Int = R.string.apk_download_message
    @StringRes val benefit_guide_host: Int = R.string.benefit_guide_host
    @StringRes val benefitGuideHost: Int = R.string.benefit_guide_host
    @StringRes val deepLinkScheme: Int = R.string.deeplink_scheme
    @StringRes val generalWebHost: Int = R.string.general_web_host
    @StringRes val eventHost: Int = R.string.event_host
    @StringRes val bookingDatePattern: Int = R.string.bookingDatePattern
    @StringRes val cancel: Int = R.string.cancel
    @StringRes val cart_complex_payment_discount_notice: Int = R.string.cart_complex_payment_discount_notice
    @StringRes val cart_delete_message: Int = R.string.cart_delete_message
    @StringRes val cart_renbevan_benefit_remain: Int = R.string.cart_renbevan_benefit_remain
    @StringRes val cart_total_discount_price: Int = R.string.cart_total_discount_price
    @StringRes val cart_total_sale_price: Int = R.string.cart_total_sale_price
    @StringRes val common_error_message: Int = R.string.common_error_message
    @StringRes val confirm: Int = R.string.confirm
    @StringRes val dateFormat: Int = R.string.dateFormat
    @StringRes val dateTimePattern: Int = R.string.dateTimePattern
    @StringRes val delete: Int = R.string.delete
    @StringRes val endDate: Int = R.string.endDate
    @StringRes val endDateLabel: Int = R.string.endDateLabel
    @StringRes val goods_location: Int = R.string.goods_location
    @StringRes val locationError: Int = R.string.locationError
    @StringRes val MAIN_AFTER_LOGIN: Int = R.string.MAIN_AFTER_LOGIN
    @StringRes val rentalCarDateTimePattern: Int = R.string.rentalCarDateTimePattern
    @StringRes val rentalCarEndDateLabel: Int = R.string.rentalCarEndDateLabel
    @StringRes val rentalCarStartDateLabel: Int = R.string.rentalCarStartDateLabel
    @StringRes val reviewRewardPoints: Int = R.string.reviewRewardPoints
    @StringRes val startDate: Int = R.string.startDate
    @StringRes val startDateLabel: Int = R.string.startDateLabel
    @StringRes val yearDotMonthDotDateFormat: Int = R.string.yearDotMonthDotDateFormat
    @StringRes val dialogConfirm: Int = R.string.dialogConfirm
    @StringRes val negativeButton: Int = R.string.negativeButton
    @StringRes val positiveButton: Int = R.string.positiveButton
    @StringRes val sslErrorMessage: Int = R.string.sslErrorMessage
    @StringRes val sslErrorTitle: Int = R.string.sslErrorTitle
    @StringRes val RANGE_PRICE: Int = R.string.RANGE_PRICE
    @StringRes val agreeRequiredTerms: Int = R.string.agreeRequiredTerms
    @StringRes val checkPasswordConfirm: Int = R.string.checkPasswordConfirm
    @StringRes val defaultError: Int = R.string.defaultError
    @StringRes val emailRequiredMessage: Int = R.string.emailRequiredMessage
    @StringRes val emptyEmail: Int = R.string.emptyEmail
    @StringRes val emptyEmailMessage: Int = R.string.emptyEmailMessage
    @StringRes val emptyName: Int = R.string.emptyName
    @StringRes val emptyNameMessage: Int = R.string.emptyNameMessage
    @StringRes val emptyPassword: Int = R.string.emptyPassword
    @StringRes val invalidEmail: Int = R.string.invalidEmail
    @StringRes val invalidEmailMessage: Int = R.string.invalidEmailMessage
    @StringRes val invalidName: Int = R.string.invalidName
    @StringRes val invalidNameMessage: Int = R.string.invalidNameMessage
    @StringRes val invalidPassword: Int = R.string.invalidPassword
    @StringRes val loginSuccessMessage: Int = R.string.loginSuccessMessage
    @StringRes val passwordRequiredMessage: Int = R.string.passwordRequiredMessage
    @StringRes val requiredTermsMessage: Int = R.string.requiredTermsMessage
    @StringRes val requiredTermsNotChecked: Int = R.string.requiredTermsNotChecked
    @StringRes val signUpComplete: Int = R.string.signUpComplete
    @StringRes val signUpSuccess: Int = R.string.signUpSuccess
    @StringRes val signUpSuccessMessage: Int = R.string.signUpSuccessMessage
    @StringRes val snsDormantLogin: Int = R.string.snsDormantLogin
}
