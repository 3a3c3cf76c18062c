/*
 * Connects the shared category screen composable to Android navigation. Each click callback starts
 * another activity with this activity as context, while finish and toast go through small action
 * objects.
 */
package kr.co.belrato.waug.areas.categories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.area.category.SybeRelParameter
import syberel.SybeRelScreen
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.main.welriVia.WelriViaActivity

internal class SybeRelContent(
  private val parameter: SybeRelParameter,
  private val activity: SybeRelActivity,
) {
  /**
   * Opens the area main screen for the area id the screen passes back.
   */
  private fun openAreaMain(areaId: Long) {
    AreaMainActivity.start(activity, areaId)
  }

  private fun openWelriVia(title: String, lat: Double, lng: Double) {
    WelriViaActivity.launcher.start(activity, title, lat, lng)
  }

  @Composable
  fun renderContent() {
    // Keyed on activity, so recomposition reuses the same action instances rather than building
    // new ones each pass.
    val finishAction = remember(activity) { SybeRelFinishAction(activity) }
    val toastAction = remember(activity) { SybeRelToastAction(activity) }
    SybeRelScreen(
      parameter = parameter,
      onFinish = finishAction,
      showToastMessage = toastAction,
      onClickCart = {
        CartActivity.start(activity)
      },
      onClickAreaMain = ::openAreaMain,
      onClickMap = { title, lat, lng -> openWelriVia(title, lat, lng) },
      onClickActivity = { id ->
        ActivityDetailActivity.launcher.start(activity, id)
      },
      onClickRecentlyActivities = {
        RecentlyActivitiesActivity.start(activity)
      },
    )
  }
}
