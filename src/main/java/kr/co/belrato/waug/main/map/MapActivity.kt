/*
 * Shows a Compose map centred on one coordinate, with a title, using values that start writes into
 * intent extras. The extras are read lazily, on first use in onCreate, when the intent is
 * available. If either coordinate is missing, the activity finishes before any content is set.
 */
package kr.co.belrato.waug.main.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import app.map.MapScreen
import com.google.android.gms.maps.model.LatLng
import waug.bases.extensions.setWaugContent as setComposeContent

class MapActivity : AppBaseActivity() {
    /**
     * A missing title becomes an empty string rather than null.
     */
    private val title by lazy {
        intent.getStringExtra("title") ?: ""
    }

    private val latitude by lazy {
        // The -1.0 default is what onCreate compares against to detect an absent extra.
        intent.getDoubleExtra("latitude", -1.0)
    }

    private val longitude by lazy {
        intent.getDoubleExtra("longitude", -1.0)
    }

    companion object {
        fun start(
            context: Context,
            title: String,
            latitude: Double,
            longitude: Double,
        ) {
            val intent =
                Intent(context, MapActivity::class.java).apply {
                    putExtra("title", title)
                    putExtra("latitude", latitude)
                    putExtra("longitude", longitude)
                    // NEW_TASK lets start be called with a non-activity Context such as an
                    // application context.
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1.0 marks a missing coordinate extra
        if (latitude == -1.0 || longitude == -1.0) {
            finish()
            return
        }

        setComposeContent {
            MapScreen(
                title = title,
                location = LatLng(latitude, longitude),
            ) {
                // The screen's trailing lambda just closes this activity.
                finish()
            }
        }
    }
}
