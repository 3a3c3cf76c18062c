package weldalor.resources

import kr.co.belrato.waug.R

/** The string resources of the rail-pass refund screen. */
object WeldaLorStringResources {
    val refundConfirmTitle: Int = R.string.refundConfirmTitle
    val refundConfirmMessage: Int = R.string.refundConfirmMessage
}
