/*
 * Wraps InternalRepository for the goods detail page. requestViewData starts the detail, reviews,
 * options and related goods requests together through Single.zip and merges them into one view
 * data, while requestRefreshViewData repeats only the detail and reviews. The wish, like, report
 * and blind calls pass straight through, and every comment request names the same subject.
 */
package usecases

import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentLikeDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import viewdata.GoodsDetailRefreshViewData
import viewdata.GoodsDetailViewData

/**
 * The requests of the goods detail page. The detail decides the outcome of a load: when it fails
 * the load is a NetworkState.Error; reviews, options and related goods that fail only leave their
 * part empty.
 */
class GoodsDetailUseCase @Inject constructor(
    private val internalRepository: InternalRepository
) {
    /**
     * Holds the subject sent with each comment request in this class.
     */
    private companion object {
        const val SUBJECT = "goods"
    }

    /**
     * Single.zip waits for all four sources, and a source that signals onError fails the whole
     * load. Only requestComments is shielded, because it turns errors into an empty list. An Error
     * detail is returned as it is, and the other three results are dropped.
     */
    fun requestViewData(goodsId: Long): Single<NetworkState<GoodsDetailViewData>> =
        Single.zip(
            internalRepository.requestGoodsDetail(goodsId),
            requestComments(goodsId),
            internalRepository.requestActivityOptions(goodsId),
            internalRepository.requestRelatedGoods(goodsId),
        ) { detail, comments, options, related ->
            when (detail) {
                is NetworkState.Success -> {
                    // Options that answer Error count as none. For example, three options on goods
                    // not coming soon make them reservable, while an Error makes them not.
                    val optionList = (options as? NetworkState.Success)?.data.orEmpty()
                    // popupCount copies buyCnt from the detail, and commentsDetail is the single
                    // review entry, or null when the list came back empty.
                    NetworkState.Success(
                        GoodsDetailViewData(
                            goodsDetail = detail.data,
                            commentsDetail = comments.firstOrNull(),
                            activityOptions = optionList,
                            relatedGoods = (related as? NetworkState.Success)?.data.orEmpty(),
                            popupCount = detail.data.buyCnt,
                            isReservable = !detail.data.isComingSoon && optionList.isNotEmpty(),
                        )
                    )
                }
                is NetworkState.Error -> detail
            }
        }

    /**
     * Follows the same rules as requestViewData, with the options and related goods requests left
     * out.
     */
    fun requestRefreshViewData(goodsId: Long): Single<NetworkState<GoodsDetailRefreshViewData>> =
        Single.zip(
            internalRepository.requestGoodsDetail(goodsId),
            requestComments(goodsId),
        ) { detail, comments ->
            when (detail) {
                is NetworkState.Success -> NetworkState.Success(GoodsDetailRefreshViewData(detail.data, comments.firstOrNull()))
                is NetworkState.Error -> detail
            }
        }

    fun addGoodsWish(goodsId: Long): Single<ResponseDTO<Any>> =
        internalRepository.addGoodsWish(goodsId)

    fun removeGoodsWish(goodsId: Long): Single<ResponseDTO<Any>> =
        internalRepository.removeGoodsWish(goodsId)

    /** Sends the comment's current like state (the caller has already flipped it). */
    fun likeComment(goodsId: Long, comment: CommentDTO): Single<NetworkState<CommentLikeDTO>> =
        internalRepository.requestCommentLike(SUBJECT, goodsId, comment.id, comment.isLiked)

    /**
     * Report and blind send only the comment id under the shared subject, with no goods id.
     */
    fun reportComment(commentId: Long): Single<ResponseDTO<Any>> =
        internalRepository.reportComment(SUBJECT, commentId)

    fun blindComment(commentId: Long): Single<ResponseDTO<Any>> =
        internalRepository.blindComment(SUBJECT, commentId)

    /** The reviews as a list of one, or empty when they could not be loaded (Rx carries no null). */
    private fun requestComments(goodsId: Long): Single<List<CommentsDetailDTO>> =
        internalRepository.requestCommentDetail(SUBJECT, goodsId)
            .map { state -> listOfNotNull((state as? NetworkState.Success)?.data) }
            .onErrorReturnItem(emptyList())
}
