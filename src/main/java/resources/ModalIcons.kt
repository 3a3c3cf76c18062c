package resources

import kr.co.belrato.waug.R

/** Ids of the icons and titles of the review screens and their dialogs. */
object ModalIcons {
    val Close = R.drawable.close
    val PlusSquare = R.drawable.review_photo_plus_square
    val Refresh = R.drawable.review_photo_refresh
    val photoReviewsTitle = R.string.photoReviewsTitle
    val writeReviewTitle = R.string.writeReviewTitle
    // the inconveniences screen (after a low review rating) and its leave dialog
    val inconveniencesTitle = R.string.inconveniencesTitle
    val inconveniencesHint = R.string.inconveniencesHint
    val inconveniencesSubmit = R.string.inconveniencesSubmit
    val o = R.string.o
    val p = R.string.p
    val l = R.string.l
    val j = R.string.j
    val writeCompleteTitle = R.string.writeCompleteTitle
    val editCompleteTitle = R.string.editCompleteTitle
    val selectPhotoTitle = R.string.selectPhotoTitle
    val selectPhotosTitle = R.string.selectPhotosTitle
    // toast once a review report went through (rental car detail)
    val EVENT = R.string.reportDone
    // the rail point-to-point summary line (WeldaLorPtpFormatter)
    val travelerCountFormat = R.string.travelerCountFormat
    val useDateLabel = R.string.useDateLabel
    val useDatePattern = R.string.useDatePattern
}
