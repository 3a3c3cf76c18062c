/*
 * Binds the sight screen composable to activities. Cart, map and activity-detail clicks start
 * other screens, while finish, toast and share go through action objects remembered per activity.
 */
package kr.co.belrato.waug.areas.cyviZo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.area2.AreaCyviZoParameter
import cyvizo.screen.AreaCyviZoScreen as CyviZoScreen
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.welriVia.WelriViaActivity

internal class AreaCyviZoContent(
  private val parameter: AreaCyviZoParameter,
  private val activity: AreaCyviZoActivity,
) {
  private fun openWelriVia(title: String, lat: Double, lng: Double) {
    WelriViaActivity.launcher.start(activity, title, lat, lng)
  }

  @Composable
  fun renderContent() {
    val finishAction = remember(activity) { AreaCyviZoFinishAction(activity) }
    val toastAction = remember(activity) { AreaCyviZoToastAction(activity) }
    val shareAction = remember(activity) { AreaCyviZoShareAction(activity) }
    CyviZoScreen(
      parameter = parameter,
      onFinish = finishAction,
      showToastMessage = toastAction,
      onClickShare = shareAction,
      onClickCart = {
        CartActivity.start(activity)
      },
      onClickMap = { lat, lng, title -> openWelriVia(title, lat, lng) },
      onClickActivity = { hotPlace ->
        ActivityDetailActivity.launcher.start(activity, hotPlace.id)
      },
    )
  }
}
