package app.res

import kr.co.belrato.waug.R

/** Ids of the address screen's texts. */
object AddressStrings {
    val toolbarTitle = R.string.address_toolbar_title
}
