/*
 * Draws one of two review pages for a pager and routes each page's callbacks to the handlers this
 * instance holds. Page 0 shows the writable-review list and page 1 the member's own reviews. A
 * delete request from page 1 sets the shared reviewTarget state, which the owning screen reads to
 * open its confirmation dialog.
 */
package review

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import lanlaVo.memberMyReviewsContent
import app.reviews.writable.WritableReviewsContent

/**
 * Owns no state of its own, because the MutableState and launchers belong to the caller. A fresh
 * instance on every page draw therefore still works on the same shared state.
 */
class LanlaVoPagerContent(
    private val lazyWritedReviewItems: LazyPagingItems<Any>,
    private val onClickGoods: (Long, String) -> Unit,
    private val onWriteReview: (ManagedActivityResultLauncher<Intent, ActivityResult>, String, Long, Long) -> Unit,
    private val signInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val lazyMyReviewItems: LazyPagingItems<Any>,
    private val onClickImage: (List<String>, Int) -> Unit,
    private val reviewTarget: MutableState<DeleteReviewArgs?>,
    private val onClickEdit: (ManagedActivityResultLauncher<Intent, ActivityResult>, Long, String) -> Unit,
    private val editLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    @Composable
    fun drawPage(scope: PagerScope, page: Int) {
        // Any page index other than 0 or 1 draws nothing.
        when (page) {
            0 -> {
                // The submit callback puts signInLauncher in front of the three submitted values,
                // so the written review's result comes back through that launcher.
                WritableReviewsContent(
                    lazyWritedReviewItems = lazyWritedReviewItems,
                    onClickGoods = onClickGoods,
                    onSubmitReview = { subject, commentId, review ->
                        onWriteReview(signInLauncher, subject, commentId, review)
                    }
                )
            }
            1 -> {
                memberMyReviewsContent(
                    lazyMyReviewItems = lazyMyReviewItems,
                    onClickGoods = onClickGoods,
                    onClickImage = onClickImage,
                    onRequestDeleteReview = { id, subject -> reviewTarget.value = DeleteReviewArgs(id, subject) },
                    onClickSubject = { id, subject -> onClickEdit(editLauncher, id, subject) }
                )
            }
            else -> {}
        }
    }
}
