/*
 * Lists a content's review photos page by page. The contentId and type come from the intent, with
 * defaults 0 and "goods". requestReviewPhotos asks the view model for one page, and the photos
 * arrive through commentPhotosLiveData, which appends them to the adapter. The fields page,
 * isLoading and isLoadMore are shared by the request method, the observer and the scroll listener.
 * isLoading blocks overlapping requests until a response clears it, and an empty page stops
 * further loading.
 */
package kr.co.belrato.waug.goods.reviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.PhotoReviewGalleryBinding
import kr.co.belrato.core.common.utils.getStringExtraOrDefault
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.reviews.adapters.ReviewPhotoListAdapter
import kr.co.belrato.waug.viewModels.goods.reviews.GoodPhotoReviewsViewModel
import scroll.EndlessScrollListener
import loading.LoadingHelper

@AndroidEntryPoint(GoodsReviewBaseActivity::class)
class PhotoReviewGalleryActivity : Hilt_PhotoReviewGalleryActivity() {
    companion object {
        fun start(context: Context, contentId: Long, type: String) {
            Intent(context, PhotoReviewGalleryActivity::class.java).apply {
                putExtra("contentId", contentId)
                putExtra("type", type)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also(context::startActivity)
        }
    }

    private lateinit var binding: PhotoReviewGalleryBinding

    private val viewModel by viewModels<GoodPhotoReviewsViewModel>()

    // 리스트 데이터 설정
    private var page = 0
    /**
     * Set when a request is sent and cleared by the photo observer, so at most one page request is
     * outstanding.
     */
    private var isLoading = false
    /**
     * Becomes false once a page comes back with no photos, which stops the scroll listener from
     * requesting more.
     */
    private var isLoadMore = true

    private var contentId = 0L
    private var type: String = "goods"

    /**
     * Runs when the list scrolls to its end and loads the next page only if more may exist and
     * nothing is in flight.
     */
    private val onScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestReviewPhotos(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PhotoReviewGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        contentId = intent.getLongExtra("contentId", 0L)
        type = intent.getStringExtraOrDefault("type", "goods")

        binding.photoList.setAdapter(ReviewPhotoListAdapter())

        // A null value adds no items but still clears isLoading and hides the spinner, so later
        // scrolls can request again.
        viewModel.commentPhotosLiveData.observe(this) { it ->
            it?.also {
                // An empty page marks the end of the data; its result is still passed to the
                // adapter.
                if (it.photos.isEmpty()) isLoadMore = false

                (binding.photoList.adapter as ReviewPhotoListAdapter).putItems(it)
            }

            isLoading = false
            LoadingHelper.hide()
        }

        viewModel.internalErrorResponseLiveData.observe(this) {
            LoadingHelper.hide()
        }

        requestReviewPhotos()
    }

    override fun onPause() {
        // The listener is removed here and re-added in onResume, so it is attached only while the
        // screen is resumed and never twice.
        binding.photoList.removeOnScrollListener(onScrollListener)
        FBSendEvent.getInstance2().sendEvent("photo_review_gallery_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.photoList.addOnScrollListener(onScrollListener)
        FBSendEvent.getInstance2().sendEvent("photo_review_gallery_enter")
    }

    private fun requestReviewPhotos(isFirst: Boolean = true) {
        if (isLoading)
            return

        // A fresh load starts at page 0, clears the old items and shows the spinner. Later calls
        // only advance the page: after pages 0 and 1, the next scroll asks for page 2.
        if (isFirst) {
            page = 0
            isLoadMore = true
            (binding.photoList.adapter as ReviewPhotoListAdapter).clearAdapter()

            LoadingHelper.show(this)
        } else {
            page++
        }

        isLoading = true

        viewModel.requestCommentPhotos(contentId, page, type)
    }
}
