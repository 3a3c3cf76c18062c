/*
 * Builds the map screen from the values WelriViaActivity read from its intent and turns screen
 * events into navigation. Cart, activity detail and settings screens are started from the host
 * activity, and finish closes it.
 */
package kr.co.belrato.waug.main.welriVia

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.android.gms.maps.model.LatLng
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.settings.SettingsActivity
import welriVia.WelriViaScreen

class WelriViaContent(
    private val title: String?,
    private val latLng: LatLng?,
    private val zoomLevel: Float,
    private val activity: WelriViaActivity
) {

    @Composable
    fun content() {
        // The finish action is remembered with the host activity as key, so one instance survives
        // recompositions.
        WelriViaScreen(
            title = title,
            initialLatLng = latLng,
            zoom = zoomLevel,
            onFinish = remember(activity) { WelriViaActivityFinishAction(activity) },
            onClickCart = { this@WelriViaContent.openCart(activity) },
            onClickActivity = { activityId ->
                this@WelriViaContent.openActivityDetail(activity, activityId) },
            onClickPermissionConfirm = {
                this@WelriViaContent.openSettings(activity, it) }
        )
    }

    private fun openCart(activity: WelriViaActivity) =
        CartActivity.start(activity)

    /**
     * activityId comes from the screen's click and is passed on as is to the detail screen.
     */
    private fun openActivityDetail(activity: WelriViaActivity, activityId: Long) =
        ActivityDetailActivity.start(
            context = activity,
            activityId = activityId
        )

    /**
     * The screen supplies its own result launcher, which goes unchanged to SettingsActivity.start
     * along with the host activity.
     */
    private fun openSettings(activity: WelriViaActivity, launcher: ActivityResultLauncher<Intent>) =
        SettingsActivity.start(
            activity = activity,
            launcher = launcher
        )
}
