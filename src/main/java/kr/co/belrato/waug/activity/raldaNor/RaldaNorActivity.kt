/*
 * Shows a list of GoodsDetailObviZoData, wrapped in ObviZoParameter, in a screen launched for a
 * result. onCreate reads the parameter back and finishes when it is missing. Otherwise it composes
 * Screen with callbacks that finish, record RESULT_OK, open an image in ZoomableImageActivity or
 * route a URL through UrlRouter.
 */
package kr.co.belrato.waug.activity.raldaNor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember
import app.base.AppBaseActivity
import app.reservation.parameter.ObviZoParameter
import app.reservation.notice.RaldaNorViewData as GoodsDetailObviZoData
import app.raldaNor.RaldaNorScreen as Screen
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import app.navigation.UrlRouter

class RaldaNorActivity : AppBaseActivity() {
    companion object {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            beSureToKnows: List<GoodsDetailObviZoData>,
        ) {
            val intent = Intent(context, RaldaNorActivity::class.java)
            // ObviZoParameter is read back with getSerializableExtra, so it must stay
            // Serializable.
            intent.putExtra("parameter", ObviZoParameter(beSureToKnows))
            // Launching through the caller's launcher, rather than calling startActivity, lets the
            // caller's callback receive what setResult records. The context only builds the
            // intent.
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33+ the typed overload already returns ObviZoParameter?. Older versions need the
        // safe cast, which yields null for an absent extra or one of another type.
        val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("parameter", ObviZoParameter::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("parameter") as? ObviZoParameter
        }

        if (parameter == null) {
            // setResult has not been called at this point, so the caller's launcher gets the
            // default RESULT_CANCELED.
            finish()
            return
        }

        setWaugContent {
            val activity = this@RaldaNorActivity

            val onBack = remember(activity) {
                {
                    activity.finish()
                }
            }

            // Only reports the result; the screen stays open
            val onClose = remember(activity) {
                {
                    // This sets RESULT_OK with no data intent. The caller receives it only when
                    // the activity later finishes, for example through onBack.
                    activity.setResult(Activity.RESULT_OK)
                }
            }

            // Each callback is remembered against the activity so the screen gets stable lambda
            // instances across recompositions.
            val onImageClick = remember(activity) {
                { imageUrl: String ->
                    ZoomableImageActivity.start(activity, imageUrl)
                }
            }

            val onUrlClick = remember(activity) {
                { url: String ->
                    UrlRouter.routeUrl(activity, url)
                }
            }

            Screen(
                parameter = parameter,
                onFinish = onBack,
                setResult = onClose,
                onShowImage = onImageClick,
                handleLink = onUrlClick,
            )
        }
    }
}
