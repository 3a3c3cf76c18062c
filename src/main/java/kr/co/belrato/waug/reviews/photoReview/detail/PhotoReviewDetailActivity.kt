/*
 * Shows one photo review that was passed in as a Serializable extra. Taps on its images open the
 * image viewer. start writes the extra under the same "photoReview" key that onCreate reads, and
 * onCreate closes the activity if nothing usable arrives.
 */
package kr.co.belrato.waug.reviews.photoReview.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.ui.platform.LocalContext
import app.base.AppBaseActivity
import waug.bases.extensions.setAppContent
import kr.co.belrato.waug.reviews.images.ImagesActivity
import review.data.PhotoReviewViewData
import photo.PhotoReviewScreen

class PhotoReviewDetailActivity: AppBaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // API 33 and above use the typed overload. Older versions cast with as?, so an extra of the
    // wrong type also becomes null.
    val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getSerializableExtra("photoReview", PhotoReviewViewData::class.java)
    } else {
      intent.getSerializableExtra("photoReview") as? PhotoReviewViewData
    }
    if (item == null) {
      finish()
      // Returning here skips setAppContent, so no screen is composed for a missing review.
      return
    }
    setAppContent {
      val context = LocalContext.current
      PhotoReviewScreen(
        photoReview = item,
        finish = this@PhotoReviewDetailActivity::finish,
        onImagesRequest = { index, images ->
          ImagesActivity.start(context, images, index)
        }
      )
    }
  }
  companion object {
    fun start(context: Context, photoReview: PhotoReviewViewData) {
      val intent = Intent(context, PhotoReviewDetailActivity::class.java).apply {
        putExtra("photoReview", photoReview)
        // NEW_TASK lets callers start this activity from a non-activity context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
      }
      context.startActivity(intent)
    }
  }
}
