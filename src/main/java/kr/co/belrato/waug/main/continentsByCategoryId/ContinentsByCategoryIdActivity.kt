/*
 * Shows the Compose screen for one category id read from the launching intent, and preselects the
 * area last saved in AppPreferences. Each callback passed to ContinentsByCategoryIdScreen is
 * remembered and forwards to a small private method that finishes, toasts or starts another
 * activity. An area click opens SybeRelActivity with both the category id and the clicked area id.
 * An activity click opens its detail screen, and the recent-activities action opens that list.
 */
package kr.co.belrato.waug.main.continentsByCategoryId

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.remember
import continents.ui.ContinentsByCategoryIdScreen
import waug.bases.extensions.setAppContent
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import settings2.AppPreferences
import app.booking.util.toast

class ContinentsByCategoryIdActivity : ContinentsByCategoryIdBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 marks a missing extra. For example, starting without "categoryId" gives -1, and the
        // check below finishes before any UI is built.
        val categoryId = intent.getLongExtra("categoryId", -1L)
        val appPreferences = AppPreferences.factory.create(this)
        // A stored area id of 0 is treated as "none", so the screen gets null and no area is
        // preselected.
        val areaId = appPreferences.getRecentlyAreaId().takeIf { it != 0L }
        if (categoryId == -1L) {
            finish()
            return
        }

        setAppContent {
            val onFinish = remember(this) { { finishScreen() } }
            val onShowMessage = remember(this) { { message: String -> showMessage(message) } }
            // Keyed on categoryId as well, because the lambda captures it and combines it with the
            // area id chosen on screen.
            val onOpenSybeRel = remember(this, categoryId) {
                { selectedAreaId: Long -> openSybeRel(categoryId, selectedAreaId) }
            }
            val onOpenDetail = remember(this) { { id: Long -> openActivityDetail(id) } }
            val onOpenRecent = remember(this) { { openRecentlyActivities() } }

            ContinentsByCategoryIdScreen(
                categoryId = categoryId,
                selectedContinentId = areaId,
                onFinish = onFinish,
                showToastMessage = onShowMessage,
                onClickArea = onOpenSybeRel,
                onClickActivity = onOpenDetail,
                onClickRecentlyActivities = onOpenRecent,
            )
        }
    }

    private fun finishScreen() {
        finish()
    }

    private fun showMessage(message: String) {
        toast(message)
    }

    private fun openSybeRel(categoryId: Long, areaId: Long) {
        // Screens opened from here always show the area main button.
        SybeRelActivity.startActivity(
            this,
            areaId = areaId,
            categoryId = categoryId,
            showAreaMainButton = true,
        )
    }

    private fun openActivityDetail(id: Long) {
        ActivityDetailActivity.launcher.start(this, id)
    }

    private fun openRecentlyActivities() {
        RecentlyActivitiesActivity.start(this)
    }

    companion object ContinentsByCategoryLauncher {
        fun start(context: Context, categoryId: Long) {
            val intent = Intent(context, ContinentsByCategoryIdActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            // FLAG_ACTIVITY_NEW_TASK allows this to be called with a non-Activity context, such as
            // an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
