package kr.co.belrato.waug.main.mypage.profile.withdraw

import io.reactivex.rxjava3.functions.Consumer as f_2

/**
 * Holds no state, so one instance can serve every subscription.
 */
object ErrorIgnorer: f_2<Throwable> {
    override fun accept(throwable: Throwable) {
        // Errors are deliberately ignored
    }
}
