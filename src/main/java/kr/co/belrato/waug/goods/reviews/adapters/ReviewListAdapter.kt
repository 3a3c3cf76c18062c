/*
 * Feeds a review list where adapter position 0 is always the header (photo summary and sort
 * control) and every later position maps to items shifted back by one. putItems appends comments
 * and records the sort type, while putPhotos and changeShort only rebind the header. deleteItem
 * removes a comment by id and refreshes neighbours whose divider or isTopItem flag depends on
 * position. The header view is built once in onCreateViewHolder with its callbacks, and later
 * state reaches it only through onBindViewHolder. putItems appends rather than replaces, so a
 * fresh list needs clearAdapter first.
 */
package kr.co.belrato.waug.goods.reviews.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.waug.databinding.ListItemGoodReviewBinding
import kr.co.belrato.waug.databinding.ReviewsHeaderBinding
import kr.co.belrato.waug.goods.views.ReviewsHeaderView
import replies.ReplyListAdapter as ReplyAdapter
import reviewbinder.bind
import viewholder.BindingViewHolder

/**
 * 상품 후기 어댑터 (Composite)
 */
class ReviewListAdapter(
    private val contentId: Long,
    private val type: String,
    private val onClickPolicy: () -> Unit,
    private val onClickSort: (Int) -> Unit,
    private val onRequestSignIn: () -> Unit,
    private val onClickLikeBtn: (CommentDTO) -> Unit,
    private val onDeleteComment: (Long) -> Unit,
    private val onEditComment: (Long) -> Unit,
    private val onClickReport: (Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ViewBinding>>() {

    private val items = ArrayList<CommentDTO>()
    private var photoReviewDataModel: CommentsByPhotoDTO? = null
    /**
     * Applied to the header on each header bind, and read again when the header's sort button is
     * clicked.
     */
    private var currentSortTypePosition = 0
    /**
     * The first comment is flagged as the top item only while this is "USEFUL".
     */
    private var sortType = "USEFUL" // 소트 타입

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CONTENT = 1
    }

    /**
     * 정렬 위치 변경
     * */
    fun changeShort(currentSortTypePosition: Int) {
        this.currentSortTypePosition = currentSortTypePosition
        // Only the header at position 0 shows the sort position, so only it is rebound.
        notifyItemChanged(0)
    }

    /**
     * 리스트 어탭터 데이터 지우기
     * */
    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * 후기 Header 포함
     * */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_CONTENT
        }
    }

    fun deleteItem(commentId: Long) {

        var index = -1
        // Scans the whole list, so if ids repeat, the last match is the one removed.
        items.forEachIndexed { i, item ->
            if (item.id == commentId) {
                index = i
            }
        }

        if (index != -1) {
            items.removeAt(index)
            // Adds one for the header: removing items[0] removes adapter position 1.
            notifyItemRemoved(index + 1)
            // The new first comment may now need the isTopItem flag, so position 1 is rebound.
            if (index == 0 && items.isNotEmpty()) notifyItemChanged(1)
            // After removal, items.size equals the old last index. Example: with 3 comments,
            // deleting index 2 leaves size 2, and position 2 (now items[1]) is rebound so its
            // divider hides.
            if (index == items.size && items.isNotEmpty()) notifyItemChanged(items.size)
        }

    }

    fun putItems(sortType: String, items: List<CommentDTO>) {
        this.sortType = sortType
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun putPhotos(photoReviewDataModel: CommentsByPhotoDTO) {
        this.photoReviewDataModel = photoReviewDataModel
        notifyItemChanged(0)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding

        when (binding) {
            is ReviewsHeaderBinding -> {
                // position 0
                val headerView = holder.itemView as ReviewsHeaderView

                // Until putPhotos has been called, the header is bound with only its sort
                // position.
                photoReviewDataModel?.let {
                    headerView.bind(contentId, type, it)
                }

                headerView.setSortPosition(currentSortTypePosition)
            }
            is ListItemGoodReviewBinding -> {
                // position 1 ~
                val modelPosition = holder.bindingAdapterPosition - 1
                // Adapter position 1 maps to items[0].
                val model = this.items[modelPosition]

                bind(
                    binder = binding.layoutGoodReview,
                    data = model,
                    isTopItem = sortType == "USEFUL" && modelPosition == 0, // 순서대로 나열되어있다면, 현재 위치가 0 이면 가장 위에 있는 아이템 이다.
                    isCountVisible = true,
                    onRequestSignIn = onRequestSignIn,
                    onLikeBtnClick = onClickLikeBtn,
                    onDeleteBtnClick = onDeleteComment,
                    onEditBtnClick = onEditComment,
                    onReportBtnClick = onClickReport,
                )


                // 후기 답글
                val replyView = binding.replies

                if (model.replies.isEmpty()) {
                    replyView.visibility = View.GONE
                } else {
                    replyView.visibility = View.VISIBLE


                    if(model.replies.isNotEmpty()){
                        // A new reply adapter is created on every bind, so recycled rows never
                        // show another comment's replies.
                        val adapter = ReplyAdapter()
                        adapter.putItems(model.replies)
                        replyView.adapter = adapter
                    }

                }

                // 사이 디바이더
                if (holder.bindingAdapterPosition == items.size) {
                    // The last comment sits at adapter position items.size, so only that row hides
                    // its divider.
                    binding.divider.visibility = View.GONE

                } else {
                    binding.divider.visibility = View.VISIBLE

                }
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ViewBinding> {
        return if (viewType == TYPE_HEADER) {
            val headerView = ReviewsHeaderView(parent.context).apply {
                // The onClickSort lambda reads currentSortTypePosition when it is clicked, so it
                // reports the latest value set by changeShort, not the value at creation.
                setup(
                    sortTypePosition = currentSortTypePosition,
                    onClickPolicy = onClickPolicy,
                    onClickSort = {
                        onClickSort.invoke(currentSortTypePosition)
                    }
                )
            }
            // Passing headerView as the view lets onBindViewHolder cast itemView back to
            // ReviewsHeaderView.
            BindingViewHolder(
                binding = headerView.binding,
                view = headerView
            )
        } else {
            val binding = ListItemGoodReviewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            BindingViewHolder(
                binding = binding
            )
        }
    }


}
