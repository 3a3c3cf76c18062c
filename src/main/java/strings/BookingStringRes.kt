package strings

import kr.co.belrato.waug.R

/** Ids of the booking screens' texts. */
object BookingStringRes {
    val SourceRequestLogin = R.string.SourceRequestLogin
    val booking_detail_title = R.string.booking_detail_title
    val bookingsEmptyAction = R.string.bookingsEmptyAction
    val bookingsEmptyDescription = R.string.bookingsEmptyDescription
    val bookingsEmptyTitle = R.string.bookingsEmptyTitle
    val carNumberFormat = R.string.carNumberFormat
    val dateNotSelected = R.string.dateNotSelected
    val endDateTitle = R.string.endDateTitle
    val firstPelteNix = R.string.firstPelteNix
    val howToUseGuide1 = R.string.howToUseGuide1
    val howToUseGuide2 = R.string.howToUseGuide2
    val howToUseGuide3 = R.string.howToUseGuide3
    val howToUseGuide4 = R.string.howToUseGuide4
    val howToUseTitle = R.string.howToUseTitle
    val overMaxCountMessage = R.string.overMaxCountMessage
    val passengersButtonText = R.string.passengersButtonText
    val passengersToolbarTitle = R.string.passengersToolbarTitle
    val refund = R.string.refund
    val refundCompleted = R.string.refundCompleted
    val refundNotice = R.string.refundNotice
    val refundProcessing = R.string.refundProcessing
    val refundRejected = R.string.refundRejected
    val refundRequest = R.string.refundRequest
    val secondPelteNix = R.string.secondPelteNix
    val selectButton = R.string.selectButton
    val sellerBookingPending = R.string.sellerBookingPending
    val startDateTitle = R.string.startDateTitle
}
