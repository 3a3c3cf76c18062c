/*
 * Hosts the area sight screen. onCreate reads an AreaCyviZoParameter from the intent extra and
 * passes it to AreaCyviZoContent for Compose rendering. startActivity is the entry point that
 * builds that extra from area id, sight id and sort key.
 */
package kr.co.belrato.waug.areas.cyviZo

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.area2.AreaCyviZoParameter
import waug.bases.extensions.setWaugContent

class AreaCyviZoActivity : AreaCyviZoBaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getSerializableExtra(EXTRA_PARAMETER, AreaCyviZoParameter::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getSerializableExtra(EXTRA_PARAMETER) as? AreaCyviZoParameter
    }
    // Without a usable parameter the activity closes instead of rendering.
    if (parameter == null) {
      finish()
      return
    }
    setWaugContent {
      AreaCyviZoContent(
        parameter = parameter,
        activity = this,
      ).renderContent()
    }
  }

  companion object {
    private const val EXTRA_PARAMETER = "parameter"

    fun startActivity(
      context: Context,
      areaId: Long,
      areaSightId: Long,
      sortKey: String = "RECOMMEND",
    ) {
      val intent = Intent(context, AreaCyviZoActivity::class.java).apply {
        putExtra(
          EXTRA_PARAMETER,
          AreaCyviZoParameter(
            areaId = areaId,
            areaSightId = areaSightId,
            sortKey = sortKey,
          ),
        )
        // Uses the same flags as the category screen: any Context can start it, and activities
        // above an existing instance are cleared.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      }
      context.startActivity(intent)
    }
  }
}
