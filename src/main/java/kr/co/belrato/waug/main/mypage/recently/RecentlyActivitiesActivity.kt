/*
 * Shows the recently viewed activities Compose screen. It closes when the screen's finish callback
 * fires and opens the detail screen for whichever activity id the user taps.
 */
package kr.co.belrato.waug.main.mypage.recently

import android.content.Context
import android.os.Bundle
import app.main.recently.RecentlyActivitiesScreen
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import waug.bases.extensions.setWaugContent

class RecentlyActivitiesActivity : RecentlyActivitiesBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWaugContent {
            RecentlyActivitiesScreen(
                onFinish = { finish() },
                onClickActivity = { activityId -> openDetail(activityId) },
            )
        }
    }

    // 최근 본 항목의 상세 화면으로 이동한다.
    private fun openDetail(activityId: Long) {
        // The tapped id is forwarded unchanged, with this activity as the starting context.
        ActivityDetailActivity.start(this, activityId)
    }

    companion object {
        fun start(context: Context) {
            val intent = android.content.Intent(
                context,
                RecentlyActivitiesActivity::class.java,
            ).apply {
                // NEW_TASK lets callers start this screen from a Context that is not an activity.
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
