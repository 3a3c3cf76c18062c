/*
 * Opens a map screen, optionally titled and centred on a given point. start packs the arguments
 * into intent extras and onCreate reads them back. The values go to WelriViaContent, which builds
 * the screen.
 */
package kr.co.belrato.waug.main.welriVia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import waug.bases.extensions.setWaugContent

class WelriViaActivity : WelriViaBaseActivity() {

    companion object launcher {
        fun start(
            context: Context,
            title: String? = null,
            lat: Double? = null,
            lng: Double? = null,
            zoomLevel: Float? = 13F,
        ) {
            Intent(context, WelriViaActivity::class.java).apply {
                title?.let { putExtra("title", it) }
                lat?.let { putExtra("lat", it) }
                lng?.let { putExtra("lng", it) }
                // A null zoom puts no extra, so onCreate falls back to 13F, the same as the
                // default argument.
                zoomLevel?.let { putExtra("zoomLevel", it) }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra("title")
        val lat = intent.getDoubleExtra("lat", 0.0)
        val lng = intent.getDoubleExtra("lng", 0.0)
        val zoomLevel = intent.getFloatExtra("zoomLevel", 13F)
        // A zero coordinate means no location was passed in.
        var latLng: LatLng? = null
        // Both coordinates must be non-zero: lat 37.5 with lng 0.0 still gives a null latLng, as
        // does any start call that omits either one.
        if (lat != 0.0 && lng != 0.0) {
            latLng = LatLng(lat, lng)
        }

        val welriViaContent = WelriViaContent(
            title = title,
            latLng =  latLng,
            zoomLevel = zoomLevel,
            activity = this
        )

        setWaugContent {
            welriViaContent.content()
        }
    }
}
