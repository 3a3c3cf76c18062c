/*
 * Hosts the category listing screen. onCreate reads a SybeRelParameter from the intent extra and
 * hands it to SybeRelContent, which renders the Compose UI. Callers use startActivity, which packs
 * area, category, sort key and button flag into that extra, so the key written there and the key
 * read in onCreate must stay the same.
 */
package kr.co.belrato.waug.areas.categories

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.area.category.SybeRelParameter
import kr.co.belrato.waug.areas.main.AreaMainActivity
import waug.bases.extensions.setWaugContent

class SybeRelActivity : SybeRelBaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On API 33 and up the typed overload is used. Older versions use the deprecated untyped call,
    // where as? turns a wrong type into null.
    val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getSerializableExtra(EXTRA_PARAMETER, SybeRelParameter::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getSerializableExtra(EXTRA_PARAMETER) as? SybeRelParameter
    }
    // A missing or wrong-typed extra ends the activity before any content is set.
    if (parameter == null) {
      finish()
      return
    }
    setWaugContent {
      SybeRelContent(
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
      categoryId: Long? = null,
      sortKey: String = "RECOMMEND",
      showAreaMainButton: Boolean = false,
    ) {
      val intent = Intent(context, SybeRelActivity::class.java).apply {
        putExtra(
          EXTRA_PARAMETER,
          SybeRelParameter(
            areaId = areaId,
            categoryId = categoryId,
            sortKey = sortKey,
            showAreaMainButton = showAreaMainButton,
          ),
        )
        // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP drops activities above
        // an existing instance in the task.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      }
      context.startActivity(intent)
    }

    // Builds an intent for the area main screen that starts in a new task.
    fun createMainIntent(
      context: Context,
      areaId: Long,
      categoryId: Long,
    ): Intent = Intent(context, AreaMainActivity::class.java).apply {
      putExtra(
        EXTRA_PARAMETER,
        SybeRelParameter(
          areaId = areaId,
          categoryId = categoryId,
          sortKey = "RECOMMEND",
          showAreaMainButton = false,
        ),
      )
      flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
  }
}
