/*
 * Hosts the Compose collection detail screen for one collection document id taken from the
 * launching intent. Callbacks handed to CollectionDetailContent are wrapped in remember keyed on
 * the activity, so they keep their identity across recompositions. The content uses them to close
 * the screen, show toasts, share text, report changes and open item details. When the content
 * reports a change, the activity records a RESULT_OK result with an "updated" extra, which reaches
 * only a caller that launched it through startWithLauncher.
 */
package kr.co.belrato.waug.main.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember
import app.collection.CollectionCategory
import kr.co.belrato.waug.main.collection.CollectionDetailContent
import waug.bases.extensions.setAppContent
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.extensions.utils.share
import app.booking.util.toast

class CollectionDetailActivity : CollectionDetailBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() returns Unit, so "return finish()" ends onCreate right away, and no content is
        // set when the id extra is missing.
        val collectionDocumentId = intent.getStringExtra("collectionDocumentId") ?: return finish()

        setAppContent {
            val onFinish: () -> Unit = remember(this) { this::finish }
            val onToast: (String) -> Unit = remember(this) { this::toast }
            val onUpdated = remember(this) { { setUpdatedResult() } }
            val onShare: (String) -> Unit = remember(this) { this::share }
            // The category decides which detail screen receives the id (see openDetail).
            val onOpenDetail = remember(this) { { id: Long, type: CollectionCategory -> openDetail(id, type) } }

            CollectionDetailContent(
                collectionDocumentId = collectionDocumentId,
                onFinish = onFinish,
                onToast = onToast,
                onUpdated = onUpdated,
                onShare = onShare,
                onOpenDetail = onOpenDetail,
            )
        }
    }

    /**
     * This only sets the result and leaves the screen open. The result is delivered when the
     * activity finishes, and repeated calls overwrite it with the same data.
     */
    private fun setUpdatedResult() {
        val resultIntent = Intent().apply {
            putExtra("updated", true)
        }
        setResult(Activity.RESULT_OK, resultIntent)
    }

    private fun openDetail(id: Long, collectionCategory: CollectionCategory) {
        when (collectionCategory) {
            CollectionCategory.Activity -> ActivityDetailActivity.launcher.start(this, id)
            CollectionCategory.Accommodation -> AccommodationDetailActivity.start(this, id)
            CollectionCategory.Magazine -> MagazineDetailActivity.launcher.startMagazineDetail(this, id)
            else -> Unit
        }
    }

    companion object CollectionDetailLauncher {
        fun start(context: Context, collectionDocumentId: String) {
            val intent = Intent(context, CollectionDetailActivity::class.java)
            intent.putExtra("collectionDocumentId", collectionDocumentId)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. A plain
            // startActivity also means no caller ever receives the "updated" result.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun startWithLauncher(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            collectionDocumentId: String,
        ) {
            // No new-task flag is set here, so the result set by setUpdatedResult comes back to
            // the launcher's callback.
            val intent = Intent(context, CollectionDetailActivity::class.java)
            intent.putExtra("collectionDocumentId", collectionDocumentId)
            launcher.launch(intent)
        }
    }
}
