/*
 * Hosts the Compose review list and sends each of its navigation requests to the matching
 * activity. The companion puts a page number under the "type" extra, and onCreate hands that
 * number to the screen as its initial page. For sign-in, writing and editing, the screen passes in
 * its own launcher. This activity only starts the target activity with that launcher, so results
 * go to the screen's launcher.
 */
package kr.co.belrato.waug.reviews.lanlaVo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.booking.model.MiveVanType
import waug.bases.extensions.setAppContent
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanMainActivity
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import review.LanlaVoScreen
import kr.co.belrato.waug.reviews.BaseReviewsActivity

/**
 * Shows LanlaVoScreen and turns each of its callbacks into a launch of another activity.
 */
class LanlaVoActivity: BaseReviewsActivity() {
  // Review list type passed through the "type" extra
  private val reviewType by lazy { intent.getIntExtra("type", 0) }

  /**
   * reviewType is first read here, so the intent is already set. A missing "type" extra gives page
   * 0, the same value as start's default.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setAppContent {
      // An unlisted subject opens nothing. Rental car details open with default
      // RequiredRentalCarDateData, and renbevan ignores the id.
      LanlaVoScreen(
        initialPage = reviewType,
        onFinish = this@LanlaVoActivity::finish,
        onRequestSignIn = { launcher ->
          AuthMainActivity.startForResult(this@LanlaVoActivity, launcher, 0)
        },
        // Opens the detail screen matching the review's subject
        onClickGoods = { id, subject ->
          when (subject) {
            "rentalCar" -> RentalCarObneVanActivity.start(this@LanlaVoActivity, id, RequiredRentalCarDateData())
            "goods" -> ActivityDetailActivity.start(this@LanlaVoActivity, id)
            "accommodation" -> AccommodationDetailActivity.start(this@LanlaVoActivity, id)
            "renbevan" -> RenbevanMainActivity.start(this@LanlaVoActivity)
            "weldaLorPass" -> WeldaLorMainActivity.start(this@LanlaVoActivity, MiveVanType.Pass)
            "weldaLorPTP" -> WeldaLorMainActivity.start(this@LanlaVoActivity, MiveVanType.PTP)
          }
        },
        onWriteReview = { launcher, subject, subjectId, subjectSlotId ->
          WriteReviewActivity.launchForRange(this@LanlaVoActivity, launcher, subjectId, subjectSlotId, subject)
        },
        onClickImage = { images, indexed ->
          ImagesActivity.start(this@LanlaVoActivity, images, indexed)
        },
        onClickEdit = { launcher, slotID, tabName ->
          WriteReviewActivity.start(this@LanlaVoActivity, launcher, slotID, tabName)
        }
      )
    }
  }

  companion object {
    /**
     * Builds the same intent as start but returns it without starting it. The caller can then
     * launch it another way.
     */
    fun createIntent(context: Context, type: Int): Intent {
      val intent = Intent(context, LanlaVoActivity::class.java)
      intent.putExtra("type", type)
      // Plain assignment replaces any flags already on the intent. NEW_TASK lets a non-activity
      // context start this activity.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      return intent
    }
    fun start(context: Context, type: Int = 0) {
      val intent = Intent(context, LanlaVoActivity::class.java)
      intent.putExtra("type", type)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      context.startActivity(intent)
    }
  }
}
