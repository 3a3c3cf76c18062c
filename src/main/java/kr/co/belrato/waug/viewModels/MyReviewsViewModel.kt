/*
 * Manages two paged lists: orders that can still be reviewed, and the member's own reviews. Each
 * list has its own LiveData, count mapping, event and PagingInfoModel. Every request sets the
 * shared loading flag on subscribe and, in doFinally, clears both that flag and the list's
 * isLoading. Deleting a comment posts commentDisposables, then waits for a refreshSubject signal;
 * reloadAll then resets both lists to page 0 and fetches them again.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.members.myReviews.MyReviewsDTO
import kr.co.belrato.core.data.model.response.orders.commentable.CommentableOrdersDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class MyReviewsViewModel @Inject constructor(
    private val repository: InternalRepository,
) : BaseViewModel2() {

    //region commentable order(리뷰 작성 가능 한 주문)
    val commentableOrdersLiveData = MutableLiveData<CommentableOrdersDTO>()
    /**
     * LiveData.map emits only after commentableOrdersLiveData holds a value, so the count stays
     * unset until the first successful response.
     */
    val commentableCount = commentableOrdersLiveData.map { it.totalSize }
    val writableDisposables = SingleLiveEvent<Unit>()

    /**
     * canLoadMore() gates further pages. page is what reloadWritableReviews sends, and it changes
     * only through reset and nextPage.
     */
    val writablePaging = PagingInfoModel()

    /**
     * Only NetworkState.Success changes state. For example, isLastPage=true sets isLoadMore false,
     * so canLoadMore() stays false until reset. Error states and stream errors leave the LiveData
     * untouched, and a null data list skips the update.
     */
    fun requestWritableReviews(page: Int) {
        repository.requestCommentableOrders(page).doOnSubscribe {
            loading.postValue(true)
        }.doFinally {
            loading.postValue(false)
            writablePaging.stopLoading()
        }.subscribe(
            {
                if (it is NetworkState.Success) {
                    writablePaging.isLoadMore = !it.data.isLastPage
                    writablePaging.stopLoading()
                    it.data.data?.let { item -> commentableOrdersLiveData.value = item }
                }
            },
            { it.printStackTrace() }
        ).addTo(compositeDisposable)
    }

    /**
     * reset puts page at 0 and isLoadMore at true. startLoading keeps canLoadMore() false until
     * the request's doFinally clears it. The writableDisposables event fires before the new
     * request is made.
     */
    private fun reloadWritableReviews() {
        writablePaging.reset()
        writablePaging.startLoading()
        writableDisposables.call()
        requestWritableReviews(writablePaging.page)
    }
    //endregion

    //region my reviews(내가 쓴 리뷰)
    val myReviewsLiveData = MutableLiveData<MyReviewsDTO>()
    val myReviewsCount = myReviewsLiveData.map { it.totalSize }
    val myReviewsDisposables = SingleLiveEvent<Unit>()

    val myReviewsPaging = PagingInfoModel()

    /**
     * Unlike requestWritableReviews, the response is read directly for isLastPage and data, with
     * no NetworkState check.
     */
    fun requestMyReviews(page: Int) {
        repository.requestMyReviews(page).doOnSubscribe {
            loading.postValue(true)
        }.doFinally {
            loading.postValue(false)
            myReviewsPaging.stopLoading()
        }.subscribe(
            {
                myReviewsPaging.isLoadMore = !it.isLastPage
                myReviewsPaging.stopLoading()
                it.data?.let { item -> myReviewsLiveData.value = item }
            },
            { it.printStackTrace() }
        ).addTo(compositeDisposable)
    }

    private fun reloadMyReviews() {
        myReviewsPaging.reset()
        myReviewsPaging.startLoading()
        myReviewsDisposables.call()
        requestMyReviews(myReviewsPaging.page)
    }
    //endregion

    val refreshSubject = PublishSubject.create<Unit>()

    val commentDisposables = SingleLiveEvent<Unit>()

    fun reloadAll() {
        reloadWritableReviews()
        reloadMyReviews()
    }

    /**
     * After the deletion, the next signal on refreshSubject triggers reloadAll once, and the chain
     * then completes. The loading flag is cleared only when this chain terminates
     * or is disposed.
     */
    fun requestDeleteComment(commentId: Long, type: String) {
        // refreshSubject is a PublishSubject, so a signal sent before the deletion emits is not
        // replayed. Only a signal that arrives after the flatMap subscribes leads to reloadAll.
        repository.deleteComment(type, commentId)
            .toObservable()
            .doOnSubscribe { loading.postValue(true) }
            .doOnNext { commentDisposables.postValue(Unit) }
            // waits for the next refresh signal before reloading
            .flatMap { refreshSubject.take(1) }
            .doFinally { loading.postValue(false) }
            .subscribe({ reloadAll() }, { it.printStackTrace() })
            .addTo(compositeDisposable)
    }

    /**
     * canLoadMore is true only when more pages remain and no request is in flight. For example,
     * isLoadMore=true with isLoading=false gives true, and startLoading() turns it false.
     */
    data class PagingInfoModel(
        var isLoading: Boolean = false,
        var isLoadMore: Boolean = true,
        var page: Int = 0
    ) {
        fun canLoadMore(): Boolean =
            isLoadMore && !isLoading

        fun reset() {
            page = 0
            isLoadMore = true
        }

        fun nextPage() {
            page++
        }

        fun startLoading() {
            isLoading = true
        }

        fun stopLoading() {
            isLoading = false
        }
    }
}
