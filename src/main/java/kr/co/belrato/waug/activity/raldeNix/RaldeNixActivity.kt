/*
 * Hosts a Compose screen for one order item, identified by an order number, an order goods id and
 * an activity id bundled in a RaldeNixParameter. onCreate restores that object or closes the
 * activity. It then wires each screen callback to an Activity-level action: starting other
 * activities, placing a call, showing a messenger or routing a URL.
 */
package kr.co.belrato.waug.activity.raldeNix

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import channel.ChannelBootstrap
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.activity.norvoZa.NorvoZaActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import app.navigation.UrlRouter
import app.booking.util.callWAUG
import voucher22.RaldeNixScreen
import app.voucher.RaldeNixParameter

class RaldeNixActivity : RaldeNixBaseActivity() {
    companion object {
        private const val EXTRA_PARAMETER = "parameter"

        /**
         * orderGoodsId and activityId are both Long and are passed positionally to the constructor
         * below, so swapping them at a call site compiles silently.
         */
        fun start(context: Context, orderNumber: String, orderGoodsId: Long, activityId: Long) {
            val intent = Intent(context, RaldeNixActivity::class.java).apply {
                // All three ids travel as one Serializable object, so onCreate reads a single
                // extra. Adding a field means changing RaldeNixParameter, not adding another
                // extra.
                putExtra(EXTRA_PARAMETER, RaldeNixParameter(orderNumber, orderGoodsId, activityId))
                // flags is assigned, not or-ed, so NEW_TASK is the only flag, and it allows
                // starting from a non-Activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getSerializableExtra overload exists from API 33 on
        val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_PARAMETER, RaldeNixParameter::class.java)
        } else {
            // On older APIs the untyped read plus the safe cast yields null for a foreign object,
            // which merges that case with the absence check below.
            intent.getSerializableExtra(EXTRA_PARAMETER) as? RaldeNixParameter
        }
        // Returning after finish() keeps the screen from being composed when no parameter arrived.
        if (parameter == null) {
            finish()
            return
        }

        setWaugContent {
            // The screen never navigates on its own. Each lambda maps one user action to a call
            // that takes this Activity as context, so a new action needs both a screen parameter
            // and a lambda here.
            RaldeNixScreen(
                parameter = parameter,
                onFinish = { finish() },
                onClickNorvoZa = { barcodeType, code, codeData ->
                    NorvoZaActivity.start(this, barcodeType, code, codeData)
                },
                onShowImage = { imageUrl ->
                    ZoomableImageActivity.start(this, imageUrl)
                },
                onClickPhoneInquiry = {
                    callWAUG()
                },
                onClickChatConsultation = {
                    ChannelBootstrap.showMessenger(this)
                },
                handleLink = {
                    UrlRouter.routeUrl(this, it)
                },
            )
        }
    }
}
