/*
 * Shows the magazine list for one area, taking the area id from the launching intent and turning
 * the screen's callbacks into navigation, toasts and sign-in. Callers either launch it with start,
 * or build an intent with createIntent and launch it themselves.
 */
package kr.co.belrato.waug.magazines.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.booking.util.toast
import feature.magazine.area.AreaMagazinesScreen
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import waug.bases.extensions.setWaugContent

class AreaMagazinesActivity : AreaMagazinesBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 marks a missing extra, so an intent built without areaId, not through start or
        // createIntent, closes the activity before any content is set.
        val areaId = intent.getLongExtra("areaId", -1L)
        if (areaId == -1L) {
            finish()
            return
        }

        setWaugContent {
            // The screen reports magazine taps, toast messages and sign-in requests through these
            // lambdas, and this activity turns each one into an activity start or a toast.
            AreaMagazinesScreen(
                areaId = areaId,
                onFinish = { finish() },
                onClickMagazine = { openMagazineDetail(it.id) },
                showToast = { toast(it) },
                onRequestSignIn = ::openAuthMain
            )
        }
    }

    private fun openMagazineDetail(id: Long) {
        MagazineDetailActivity.startMagazineDetail(this, id)
    }

    private fun openAuthMain() {
        AuthMainActivity.start(this, 0)
    }

    companion object {
        fun start(
            context: Context,
            areaId: Long
        ) {
            val intent = Intent(context, AreaMagazinesActivity::class.java).apply {
                putExtra("areaId", areaId)
                // With CLEAR_TOP, if an instance already runs in the task, the activities above it
                // are closed instead of another copy being stacked on top.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }

        /**
         * Unlike start, this returns the intent without launching it and sets only NEW_TASK, so
         * nothing above an existing instance is cleared.
         */
        fun createIntent(
            context: Context,
            areaId: Long
        ): Intent {
            return Intent(context, AreaMagazinesActivity::class.java).apply {
                putExtra("areaId", areaId)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }
}
