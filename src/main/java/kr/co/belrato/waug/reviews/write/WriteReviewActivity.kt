/*
 * Opens the review editor, either to write a new review or to edit an existing one, and returns a
 * result to the caller's launcher. Each launcher builds a WriteReviewParameter extra. onCreate
 * reads that extra back and hands it to WriteReviewScreen, whose callbacks drive toasts, the
 * result, the in-app review flow and ObreTraActivity.
 */
package kr.co.belrato.waug.reviews.write

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import feature.reviews.write.WriteReviewScreen
import kr.co.belrato.waug.reviews.obreTra.ObreTraActivity
import app.booking.util.toast
import review.param.WriteReviewParameter
import waug.bases.extensions.setWaugContent

class WriteReviewActivity : WriteReviewBaseActivity() {

    companion object {
        /**
         * Write mode: the parameter carries the product and order goods ids, and edit is null.
         */
        fun launchForRange(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            productId: Long,
            orderGoodsId: Long,
            type: String,
        ) {
            Intent(context, WriteReviewActivity::class.java).apply {
                putExtra(
                    "writeReviewParameter",
                    WriteReviewParameter(
                        subject = type,
                        write = WriteReviewParameter.Write(productId, orderGoodsId),
                        edit = null,
                    )
                )
            }.also { launcher.launch(it) }
        }

        /**
         * Edit mode: only the comment id is set and write is null. Like launchForRange, it
         * launches through the given launcher, so the caller receives the result.
         */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            commentId: Long,
            type: String,
        ) {
            Intent(context, WriteReviewActivity::class.java).apply {
                putExtra(
                    "writeReviewParameter",
                    WriteReviewParameter(
                        subject = type,
                        write = null,
                        edit = WriteReviewParameter.Edit(commentId = commentId),
                    )
                )
            }.also { launcher.launch(it) }
        }
    }

    /**
     * The suppression covers the untyped getSerializableExtra used below API 33.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed overload. Older releases cast with as?, so a wrong type
        // yields null instead of throwing. A null parameter finishes the activity and returns
        // before any content is set.
        val parameter = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("writeReviewParameter", WriteReviewParameter::class.java)
            } else {
                intent.getSerializableExtra("writeReviewParameter") as? WriteReviewParameter
            }
            ) ?: let { finish(); return }

        // setResult reports only RESULT_OK with no data. The activity itself finishes on onFinish,
        // or after the in-app review request completes.
        setWaugContent {
            WriteReviewScreen(
                writeReviewParameter = parameter,
                onFinish = { finish() },
                showToast = { message -> this@WriteReviewActivity.toast(message) },
                setResult = { setResult(Activity.RESULT_OK) },
                showInAppModal = { inAppReviewUtil ->
                    inAppReviewUtil.requestReview(this@WriteReviewActivity) { finish() }
                },
                showObreTraActivity = { launcher ->
                    ObreTraActivity.launch(this@WriteReviewActivity, launcher)
                },
            )
        }
    }
}
