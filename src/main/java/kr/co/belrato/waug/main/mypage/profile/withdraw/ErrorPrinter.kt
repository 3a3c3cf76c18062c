package kr.co.belrato.waug.main.mypage.profile.withdraw

import io.reactivex.rxjava3.functions.Consumer as f_2

/**
 * Only writes the stack trace; no UI state changes on error.
 */
object ErrorPrinter: f_2<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
