/*
 * Shows a Compose list of photo reviews for a subject, optionally narrowed by a content id, and
 * opens the detail screen for a tapped review. Callers go through start, which writes the extras
 * that onCreate reads back before it renders PhotoReviewsScreen.
 */
package kr.co.belrato.waug.reviews.photoReview.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
import photoreview.list.PhotoReviewsScreen
import waug.bases.extensions.setWaugContent

class PhotoReviewsActivity : PhotoReviewsBaseActivity() {
    companion object {
        /**
         * The content id extra is written only when it is non-null, so onCreate's -1 default
         * stands for "no id".
         */
        fun start(context: Context, subject: String, contentId: Long? = null) {
            Intent(context, PhotoReviewsActivity::class.java).apply {
                putExtra("subject", subject)
                contentId?.let { putExtra("contentId", it) }
                // NEW_TASK lets start be called with a non-activity Context, such as an
                // application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val subject = intent.getStringExtra("subject") ?: ""
        // -1 marks a missing content id
        val contentId = intent.getLongExtra("contentId", -1L).let { if (it == -1L) null else it }
        // With no subject the screen closes, and the return keeps it from setting any content.
        if (subject.isEmpty()) { finish(); return }

        setWaugContent {
            PhotoReviewsScreen(
                subject = subject,
                id = contentId,
                onFinish = { finish() },
                onClickPhotoReview = { photoReview ->
                    PhotoReviewDetailActivity.start(this@PhotoReviewsActivity, photoReview)
                },
            )
        }
    }
}
