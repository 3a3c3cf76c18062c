/*
 * Opens the how-to-use screen for one activity id carried in the intent. start stores the id as a
 * long, and onCreate reads it back, closing the activity when it is absent. The id and this
 * activity are then passed to ScreenContent, which composes the screen.
 */
package kr.co.belrato.waug.activity.howtouse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import waug.bases.extensions.setAppContent

class HowToUseActivity : HowToUseBaseActivity() {

    companion object {
        fun start(context: Context, activityId: Long) {
            val intent = Intent(context, HowToUseActivity::class.java).apply {
                putExtra("activityId", activityId)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 stands for a missing extra, so an id that is really -1 is treated as missing too and
        // the activity closes.
        val activityId = intent.getLongExtra("activityId", -1).takeIf { it != -1L }
            ?: run {
                finish()
                return
            }

        setAppContent {
            // The trailing () calls ScreenContent's composable invoke operator, which renders the
            // screen.
            ScreenContent(activityId = activityId, activity = this)()
        }
    }
}
