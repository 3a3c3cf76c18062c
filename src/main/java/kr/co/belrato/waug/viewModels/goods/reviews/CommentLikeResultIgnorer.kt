/*
 * RxJava consumer for a comment-like NetworkState result that does nothing, so success and failure
 * states are dropped alike.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.comments.details.CommentLikeDTO
import io.reactivex.rxjava3.functions.Consumer

object CommentLikeResultIgnorer : Consumer<NetworkState<CommentLikeDTO>> {

    override fun accept(t: NetworkState<CommentLikeDTO>) {
        // NO-OP
    }
}
