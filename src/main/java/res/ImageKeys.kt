package res

import kr.co.belrato.waug.R

/** Drawables of the payment terms, by the names the views read them by. */
object ImageKeys {
    /** The "more" button that opens a term's full text. */
    val icMore: Int = R.drawable.ic_more
}
