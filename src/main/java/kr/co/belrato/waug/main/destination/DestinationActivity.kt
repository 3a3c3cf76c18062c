/*
 * Shows the destination screen and turns each of its callbacks into navigation from this activity:
 * search, an area with the chosen next depth, activity detail with the chosen parameter, and
 * recently viewed activities. onFinish closes the screen. start launches it with a plain intent
 * that carries no extras or flags.
 */
package kr.co.belrato.waug.main.destination

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.main.search.SearchActivity
import destinations.DestinationContent
import waug.bases.extensions.setWaugContent

class DestinationActivity: AppBaseActivity() {
    companion object {
        /**
         * Without flags, the activity is added on top of the caller's task.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DestinationActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWaugContent {
            DestinationContent(
                onClickSearch = { SearchActivity.start(this) },
                onClickArea = { nextDepth -> AreaMainActivity.start(this, nextDepth) },
                onClickActivity = { param -> ActivityDetailActivity.start(this, param) },
                onClickRecentlyActivities = { RecentlyActivitiesActivity.start(this) },
                onFinish = { finish() }
            )
        }
    }
}
