package kr.co.belrato.waug.main.mypage.profile.withdraw

import ve.f_2

/**
 * Only writes the stack trace; no UI state changes on error.
 */
object ErrorPrinter: f_2<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
