/*
 * RxJava error consumer for like requests that ignores each Throwable received.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import io.reactivex.rxjava3.functions.Consumer

object LikeErrorIgnorer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
