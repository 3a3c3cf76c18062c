/*
 * Discards any Throwable given to it when used as an RxJava error callback.
 */
package kr.co.belrato.waug.main.mypage.profile.withdraw

import io.reactivex.rxjava3.functions.Consumer

object ErrorIgnorer: Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Errors are deliberately ignored
    }
}
