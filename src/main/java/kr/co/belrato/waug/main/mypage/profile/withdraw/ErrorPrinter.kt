/*
 * RxJava error callback that only prints the throwable's stack trace.
 */
package kr.co.belrato.waug.main.mypage.profile.withdraw

import io.reactivex.rxjava3.functions.Consumer

object ErrorPrinter: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
