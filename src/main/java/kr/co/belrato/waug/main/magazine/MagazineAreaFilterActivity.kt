/*
 * Hosts the Compose area filter screen and returns the chosen area ids to whoever launched it. A
 * caller starts it through launch with an ActivityResultLauncher, passing a serializable parameter
 * as an extra. onCreate reads that extra back and finishes at once if it is missing. Each
 * selection change replaces the RESULT_OK intent, so the caller receives the last selection made
 * before the screen closes.
 */
package kr.co.belrato.waug.main.magazine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.AppBaseActivity
import feature.magazine.areaFilter.MagazineAreaFilterScreen
import feature.magazine.parameter.MagazineAreaFilterScreenParameter
import waug.bases.extensions.setWaugContent as setComposeContent

class MagazineAreaFilterActivity : AppBaseActivity() {

    companion object {
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            magazineAreaFilterScreenParameter: MagazineAreaFilterScreenParameter,
        ) {
            val intent = Intent(context, MagazineAreaFilterActivity::class.java).apply {
                // The extra key must match the key read in onCreate, or onCreate finds no
                // parameter and finishes.
                putExtra("magazineAreaFilterScreenParameter", magazineAreaFilterScreenParameter)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val magazineAreaFilterScreenParameter = with(intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the typed overload is used, which returns the value already cast to
                // the parameter class.
                getSerializableExtra("magazineAreaFilterScreenParameter", MagazineAreaFilterScreenParameter::class.java)
            } else {
                // On older versions the untyped getter plus a safe cast yields null for a missing
                // extra or one of another type.
                getSerializableExtra("magazineAreaFilterScreenParameter") as? MagazineAreaFilterScreenParameter
            }
        } ?: run {
            // Finishing and returning before setComposeContent ensures the screen is never
            // composed without its parameter.
            finish()
            return
        }

        setComposeContent {
            MagazineAreaFilterScreen(
                magazineAreaFilterScreenParameter = magazineAreaFilterScreenParameter,
                onChangeSelectedAreaIds = {
                    // Selected area ids are returned as a comma-separated string
                    val resultIntent = Intent().apply {
                        // For example, ids [3, 7] become "3,7", and a null list stores a null
                        // extra.
                        putExtra("selectedAreaIds", it?.joinToString(","))
                    }
                    setResult(Activity.RESULT_OK, resultIntent)
                },
            ) {
                // If no selection change ever happened, the default RESULT_CANCELED is delivered.
                finish()
            }
        }
    }
}
