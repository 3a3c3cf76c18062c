/*
 * Shows a single photo review. The launcher passes the review as a JSON string plus one photo URL,
 * and onCreate reads both back to fill the profile, name, date, rating, message and photo. Tapping
 * the photo opens ReviewPhotoListActivity with just that URL. The extra text line appears only
 * when CommentTextFormatter returns something. Enter and exit analytics events are sent on resume
 * and pause.
 */
package kr.co.belrato.waug.goods.reviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.gson.Gson
import databinding.PhotoReviewDetailBinding
import formatters.CommentTextFormatter
import kr.co.belrato.core.common.utils.getExtra
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.ImageLoader

class PhotoReviewDetailActivity : BaseActivity() {
    companion object Launcher {
        /**
         * The review travels as Gson JSON under "commentModel". FLAG_ACTIVITY_NEW_TASK lets the
         * caller pass any Context, not only an Activity.
         */
        fun start(context: Context, commentModel: CommentDTO, photoUrl: String) {
            val intent = Intent(context, PhotoReviewDetailActivity::class.java)
            intent.putExtra("commentModel", Gson().toJson(commentModel))
            intent.putExtra("photoUrl", photoUrl)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: PhotoReviewDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PhotoReviewDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without the review extra there is nothing to show, so the screen closes. The return
        // stops the binding code below from running after finish().
        if (!intent.hasExtra("commentModel")) {
            finish()
            return
        }

        val commentModel = getExtra(intent, "commentModel", CommentDTO::class.java)
        // A missing URL becomes an empty string, which is then handed to both ImageLoader and the
        // photo viewer.
        val photoUrl = intent.getStringExtra("photoUrl") ?: ""

        with(binding) {
            profileView.setProfileImage(commentModel.memberProfile)
            nameText.text = commentModel.memberName
            dateText.text = commentModel.regDate
            rateText.text = commentModel.commentRate.toString()
            ratingBar.rating = commentModel.commentRate
            ImageLoader.load(imgPhoto, photoUrl)
            // Opens the full-screen viewer with a one-item list at index 0, so its counter reads
            // "1/1".
            imgPhoto.clicksDelay().subscribe {
                ReviewPhotoListActivity.start(binding.root.context, arrayListOf(photoUrl), 0)
            }
            messageText.text = commentModel.convertedCommentMsg
            // takeIf turns an empty result into null, so the run branch hides extraText; any
            // non-empty text is shown.
            CommentTextFormatter.format(commentModel, binding.root.context).takeIf { it.isNotEmpty() }?.also {
                extraText.isVisible = true
                extraText.text = it
            } ?: run {
                extraText.isGone = true
            }
        }
    }

    override fun onPause() {
        FBSendEvent.getInstance2().sendEvent("photo_review_detail_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance2().sendEvent("photo_review_detail_enter")
    }
}
