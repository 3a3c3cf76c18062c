/*
 * Wraps a review widget for the goods detail screen: init passes the activity, goods id, comment
 * data and all callbacks into the inflated layout's review view, then adds that layout's root to
 * this view.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import kr.co.belrato.waug.goods.views.GoodReviewView
import kr.co.belrato.waug.model.internal.comments.InCommentModel
import kr.co.belrato.waug.model.internal.comments.InCommentsDetailDataModel
import databinding.GoodDetailReviewsBinding

@SuppressLint("ViewConstructor")
class GoodDetailReviewsView(activity: AppCompatActivity, parent: ViewGroup, goodId: Long, commentsDetailData: InCommentsDetailDataModel, onRequestSignIn: () -> Unit, onClickLikeBtn: (InCommentModel) -> Unit, onReport: (Long) -> Unit, onBlock: (Long) -> Unit) : LinearLayoutCompat(activity) {

    var binding = GoodDetailReviewsBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {

        // The literal "goods" and the named report and block arguments are passed straight
        // through, and this view does no review handling itself.
        binding.reviewView.setReviewData(
            activity, goodId, "goods", commentsDetailData,
            onRequestSignIn, onClickLikeBtn, onReport = onReport, onBlock = onBlock
        )


        addView(binding.root)
    }

}
