/*
 * Displays a map location with an info text and refuses to open when either coordinate is absent.
 * Tapping the marker info shares the same text. The companion start puts only non-null extras, so
 * a null coordinate reaches onCreate as the -9999.0 default.
 */
package kr.co.belrato.waug.main.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.base.AppBaseActivity
import app.res2.StringResources
import app.address.AddressScreen
import kr.co.belrato.waug.extensions.utils.share
import com.google.android.gms.maps.model.LatLng
import waug.bases.extensions.setWaugContent

class AddressActivity: AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -9999.0 lies outside every valid latitude and longitude, so it can mark an absent extra;
        // for example, start(context, null, 127.0, text) never puts latitude, and this read
        // returns -9999.0.
        val latitude = intent.getDoubleExtra("latitude", -9999.0)
        val longitude = intent.getDoubleExtra("longitude", -9999.0)
        // A missing infoText becomes an empty string, which is then used both as the screen title
        // and as the shared text.
        val infoText = intent.getStringExtra("infoText") ?: ""

        // One missing coordinate is enough to abort: a toast explains it and the activity finishes
        // before any content is set.
        if (latitude == -9999.0 || longitude == -9999.0) {
            Toast.makeText(this, StringResources.locationUnavailable, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setWaugContent {
            AddressScreen(
                title = infoText,
                location = LatLng(latitude, longitude),
                onFinish = { finish() },
                onClickMarkerInfo = {
                    share(infoText)
                }
            )
        }
    }

    companion object {
        fun start(
            context: Context,
            latitude: Double?,
            longitude: Double?,
            infoText: String?
        ) {
            val intent = Intent(context, AddressActivity::class.java).apply {
                latitude?.let {
                    putExtra("latitude", it)
                }
                longitude?.let {
                    putExtra("longitude", it)
                }
                infoText?.let {
                    putExtra("infoText", it)
                }
                // NEW_TASK lets start be called from a context that is not an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
