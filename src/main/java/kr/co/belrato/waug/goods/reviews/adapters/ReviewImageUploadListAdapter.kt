package kr.co.belrato.waug.goods.reviews.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloader.loadFile
import imageloader.loadUrl
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.belrato.core.common.utils.show
import kr.co.belrato.core.data.model.request.comments.CommentUploadPhotoBody.Companion.CONVERTING
import kr.co.belrato.core.data.model.request.comments.CommentUploadPhotoBody.Companion.FAIL
import kr.co.belrato.core.data.model.request.comments.CommentUploadPhotoBody.Companion.UPLOADING
import kr.co.belrato.core.data.model.request.comments.UploadImageModel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.databinding.ReviewImageUploadItemBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

/**
 * 후기 이미지 업로드 리스트 어댑터.
 */
class ReviewImageUploadListAdapter(
    private val adapterListener: ReviewImageUploadListener,
) : RecyclerView.Adapter<BindingViewHolder<ReviewImageUploadItemBinding>>() {


    /**
     * Holds only the images. The add button is an extra trailing row and is never stored in this
     * list.
     */
    val items = arrayListOf<UploadImageModel>()
    private var removeLock: Boolean = false

    companion object {
        private const val MAX_ITEM_SIZE: Int = 10
    }

    /**
     *
     * 이미지 리스트의 특정 이미지에 대해서 삭제 클릭을 했을 때, 아이템을 삭제하고 데이터셋 변경을 알린다.
     *
     * @param position 삭제할 이미지의 포지션
     * @param idx 아이템의 idx 값
    */
    private fun deleteItem(position: Int, idx: Int) {
        // Taps are ignored until 500ms after the last deletion, so rapid taps remove at most one
        // item per window.
        if (removeLock) return

        removeLock = true

        items.removeAt(position)
        notifyItemRemoved(position)

        // The listener receives the item's idx, not its adapter position.
        adapterListener.onImageDeleted(idx)

        // 연속 삭제를 막기 위해 500ms 후에 잠금 해제
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            removeLock = false
        }

    }

    /**
     *
     * 업로드 재시도
     *
     * @param [position] 업로드를 실행하려는 이미지의 포지션
    */
    private fun retryUpload(position: Int, model: UploadImageModel) {
        //PENDING 상태로 돌려주고, 재업로드 요청
        model.id = UPLOADING

        // Redraws the row so the pending state shows before the listener restarts the upload.
        notifyItemChanged(position)

        adapterListener.onRetryUpload(model)
    }

    /**
     * One extra row for the add button, which is always last. With no images the count is 1 and
     * only the button shows.
     */
    override fun getItemCount() = items.size + 1

    /**
     * 업로드와 관련한 아이템이 모두 업로드되었는지 여부를 반환
    */
    fun isCompletedUploading(): Boolean {
        var isAllUploaded = true
        for (body: UploadImageModel in items) {
            // An id of -1, -2 or -3 means waiting, failed or uploading, so any of them means the
            // list is not complete. An empty list returns true.
            if (body.id == CONVERTING || body.id == UPLOADING || body.id == FAIL) {
                isAllUploaded = false
                break
            }
        }

        return isAllUploaded
    }

    /**
     * 리스트에 이미지 주소를 입력합니다.
     *
     * @param items 입력할 아이템의 리스트
     *
    */
    fun putItems(items: List<UploadImageModel>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * 새 이미지 리스트를 기존 아이템 앞에 추가
     *
     * @param uploadImageList 업로드에 대한 이미지 리스트
     * @param onComplete 아이템 추가가 완료되었을 때 실행하는 함수
    */
    fun putItemsAndResizingFiles(uploadImageList: List<UploadImageModel>, onComplete: () -> Unit) {
        // New images go in front of the existing ones, and the add button stays last.
        val resized = ArrayList<UploadImageModel>()
        resized.addAll(uploadImageList)
        resized.addAll(this.items)

        this.items.clear()
        this.items.addAll(resized)

        notifyDataSetChanged()
        onComplete.invoke()
    }

    /***
     * 업로드하는 네트워크가 성공되었을 때 리스트에서 같은 idx 를 가진 아이템의 id 를 수정함.
     * @param uploadedImageModel 업로드 성공한 이미지의 모델
     */
    fun setModelAfterNetwork(uploadedImageModel: UploadImageModel) {
        // Matches by idx rather than position, so the result reaches the right item even if rows
        // moved or were removed during the upload.
        items.forEachIndexed { index, model ->
            if (model.idx == uploadedImageModel.idx) {
                model.id = uploadedImageModel.id
                notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ReviewImageUploadItemBinding>,
        position: Int
    ) {
        val binding = holder.binding
        val context = binding.root.context

        // The last row is the add button. For example, 3 images give itemCount 4, so position 3 is
        // the button.
        if (holder.bindingAdapterPosition + 1 == itemCount) {
            //버튼뷰 나오도록 해줌.
            binding.addButton.visibility = View.VISIBLE
            binding.statusOverlay.visibility = View.GONE
            binding.retryIcon.visibility = View.GONE
            binding.imgPhoto.alpha = 1f
            // Holders are recycled between image rows and the button row, so the image state is
            // reset here.
            binding.imgPhoto.setImageResource(0)

            binding.btnDelete.apply {
                visibility = View.GONE
                setOnClickListener(null)
            }

            //추가 버튼.
            binding.root.clicksDelay().subscribe {
                if (items.size == MAX_ITEM_SIZE) {
                    //최대갯수에 도달하면 안내 메시지 표시

                    context.show(R.string.review_image_max_count)

                } else {
                    // Asks only for the free slots. For example, 7 images allow 3 more.
                    adapterListener.onPickImages(MAX_ITEM_SIZE - items.size)
                }
            }

        } else {
            val model = items[holder.bindingAdapterPosition]
            //추가 버튼이 보이지 않도록 해줌.
            binding.addButton.visibility = View.GONE
            val photoImage = binding.imgPhoto

            if (model.type == "FILE") {
                //로컬 파일.
                photoImage.loadFile(File(model.imagePath), 12f)
            } else {
                photoImage.loadUrl(model.imagePath, 12f)
            }

            //업로드 중일 때, -1 : 업로드 대기, -2 : 업로드 실패, -3 : 업로드 중
            binding.statusOverlay.visibility = if (model.id == CONVERTING || model.id == UPLOADING || model.id == FAIL) View.VISIBLE else View.GONE
            // The retry icon shows only for failed uploads (-2), and only those rows retry on
            // click.
            binding.retryIcon.visibility = if (model.id == FAIL) View.VISIBLE else View.GONE

            binding.btnDelete.apply {
                //상태에 따라 삭제 버튼 표시
                when (model.id) {
                    CONVERTING -> {
                        //업로드 중
                        visibility = View.GONE
                    }

                    UPLOADING -> {
                        //대기중
                        visibility = View.GONE
                        setImageResource(R.drawable.ic_upload_pending)
                    }

                    else -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_delete_photo)
                    }
                }

                setOnClickListener {
                    // The position is read at click time, so it stays correct after earlier rows
                    // were removed.
                    deleteItem(holder.bindingAdapterPosition, model.idx)
                }
            }

            binding.root.setOnClickListener {
                //실패한 상태일 때만
                if (model.id == FAIL) retryUpload(holder.bindingAdapterPosition, model)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        position: Int
    ): BindingViewHolder<ReviewImageUploadItemBinding> {
        val binding = ReviewImageUploadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    /**
     * 이미지 업로드 리스너
     */
    interface ReviewImageUploadListener {

        fun onImageDeleted(position: Int)

        fun onRetryUpload(model: UploadImageModel)

        fun onPickImages(count: Int)

    }
}
