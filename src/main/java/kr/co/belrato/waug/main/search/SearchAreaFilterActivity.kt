/*
 * Shows an area filter picker for a caller that launched it through an ActivityResultLauncher.
 * start wraps the countries and selected area ids in the intent and launches it on the given
 * launcher. onCreate reads that parameter back and closes at once if it is missing. Otherwise it
 * hands the parameter to SearchAreaFilterScreen. Each selection change overwrites the pending
 * result, so the caller receives the last selection reported before finishing.
 */
package kr.co.belrato.waug.main.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import search.area.SearchAreaFilterScreenParameter
import search.areafilter.SearchAreaFilterScreen
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent as setActivityContent

class SearchAreaFilterActivity : AppBaseActivity() {
    companion object {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            searchAreaFilterScreenParameter: SearchAreaFilterScreenParameter
        ) {
            val intent = Intent(context, SearchAreaFilterActivity::class.java).apply {
                putExtra("searchAreaFilterScreenParameter", searchAreaFilterScreenParameter)
            }
            // Launching through the launcher, not startActivity, is what lets the RESULT_OK intent
            // set in onCreate reach the caller's result callback.
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getSerializableExtra overload only exists from API 33 on
        val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "searchAreaFilterScreenParameter",
                SearchAreaFilterScreenParameter::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("searchAreaFilterScreenParameter") as? SearchAreaFilterScreenParameter
        }
        // Finishing here, before any setResult, returns RESULT_CANCELED with no data.
        if (parameter == null) {
            finish()
            return
        }

        setActivityContent {
            SearchAreaFilterScreen(
                searchAreaFilterScreenParameter = parameter,
                onChangeSelectedAreaIds = { areaIds ->
                    // Selected area ids are returned as one comma-separated string
                    setResult(Activity.RESULT_OK, Intent().apply {
                        // For example, ids 3 and 7 become "3,7"; a null list stores a null string.
                        putExtra("selectedAreaIds", areaIds?.joinToString(","))
                    })
                },
                onFinish = ::finish
            )
        }

    }
}
