/*
 * Opens a map screen for one goods id. start() packs the id as a Long extra, and onCreate reads it
 * back and hands it to the Compose screen. Tapping a goods card there opens the detail activity
 * for the tapped id.
 */
package kr.co.belrato.waug.activity.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import activity.detail.map.ActivityDetailMapScreen
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity

class ActivityDetailMapActivity : MapBaseActivity() {
    companion object {
        private const val EXTRA_PARAMETER = "goodsId"

        fun start(context: Context, goodsId: Long) {
            val intent = Intent(context, ActivityDetailMapActivity::class.java).apply {
                putExtra(EXTRA_PARAMETER, goodsId)
                // Assigning flags replaces any earlier ones, so NEW_TASK is the only flag, and it
                // lets a non-Activity context start this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 marks a missing extra, so a real id of -1 would also close the screen.
        val goodsId = intent.getLongExtra(EXTRA_PARAMETER, -1)
        if (goodsId == -1L) {
            finish()
            return
        }

        setWaugContent {
            ActivityDetailMapScreen(
                goodsId = goodsId,
                onFinish = { finish() },
                onClickGoodsCard = { goodsId ->
                    ActivityDetailActivity.start(
                        context = this,
                        activityId = goodsId,
                    )
                },
            )
        }
    }
}
