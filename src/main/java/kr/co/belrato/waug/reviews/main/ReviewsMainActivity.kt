/*
 * Hosts the main reviews screen for one subject and an optional id, carried as a serialized
 * ReviewParameter under the "parameter" key. Callers either start it in a new task or launch it
 * through an ActivityResultLauncher so they can read a refresh result. onCreate recovers the
 * parameter and closes if it is missing. It then wires ReviewsMainScreen's callbacks to sign-in,
 * toasts and the image, photo review and write-review activities.
 */
package kr.co.belrato.waug.reviews.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import model.ReviewParameter
import feature.reviews.main.ReviewsMainScreen
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
import kr.co.belrato.waug.reviews.photoReview.list.PhotoReviewsActivity
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import waug.bases.extensions.setWaugContent as setBaseContent
import kr.co.belrato.waug.reviews.BaseReviewsActivity

class ReviewsMainActivity : BaseReviewsActivity() {

    companion object ReviewsMainLauncher {

        fun start(context: Context, subject: String, id: Long?) {
            val intent = Intent(context, ReviewsMainActivity::class.java)
            intent.putExtra("parameter", ReviewParameter(subject, id))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Unlike start, this sets no NEW_TASK flag, because a result sent across a new task is
         * cancelled at once. id defaults to null.
         */
        fun startForResult(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            subject: String,
            id: Long? = null
        ) {

            val intent = Intent(context, ReviewsMainActivity::class.java)
            intent.putExtra("parameter", ReviewParameter(subject, id))
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 (TIRAMISU) added the typed getSerializableExtra. Older versions use the
        // deprecated untyped call with a safe cast, which gives null on a wrong type.
        val firstData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("parameter", ReviewParameter::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("parameter") as? ReviewParameter
            }

        // A missing or wrong-typed parameter closes the screen before any content is set.
        if (firstData == null) {
            finish()
            return
        }

        setBaseContent {
            // setResult returns RESULT_OK with reviewsRefresh set to true and the subject, so a
            // caller that used startForResult knows which reviews to reload. onClickModify passes
            // the screen's own launcher to WriteReviewActivity, so that activity's result comes
            // back to the screen.
            ReviewsMainScreen(
                parameter = firstData,
                onFinish = { finish() },
                setResult = {
                    val intent = Intent()
                    intent.putExtra("reviewsRefresh", true)
                    intent.putExtra("subject", firstData.subject)
                    setResult(RESULT_OK, intent)
                },
                onRequestSignIn = { AuthMainActivity.start(this, 0) },
                showToast = { text ->
                    toast(text)
                },
                onClickMoreImageList = {
                    PhotoReviewsActivity.start(this, firstData.subject, firstData.id)
                },
                onClickModify = { launcher, id ->
                    WriteReviewActivity.start(this, launcher, id, firstData.subject)
                },
                onClickPhotoReview = { photoReview ->
                    PhotoReviewDetailActivity.start(this, photoReview)
                },
                onClickImage = { list, index ->
                    ImagesActivity.start(this, list, index)
                }
            )
        }

    }

}
