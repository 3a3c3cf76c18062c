/*
 * Shows one named place on a Google map with a custom marker. launch passes the name and
 * coordinates as extras. onCreate titles the toolbar and leaves at once when a coordinate is
 * absent; otherwise it uses the layout's map fragment to place a scaled marker and center the
 * camera on it. resizeMapIcons turns the marker drawable into a bitmap of the requested pixel
 * size.
 */
package kr.co.belrato.waug.ota

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import databinding.ActivityMapBinding
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import extensions.initView

class MapActivity : BaseActivity() {
    private lateinit var binding: ActivityMapBinding

    companion object Launcher {
        fun launch(context: Context, name: String, lat: Double, lng: Double){
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("latitude", lat)
            intent.putExtra("longitude", lng)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing name falls back to the generic map label.
        val locationName = intent.getStringExtra("name") ?: getString(R.string.term_map)
        // -1.0 is the default when an extra is absent, so either coordinate equal to it closes the
        // screen before the map is touched.
        val latitude = intent.getDoubleExtra("latitude", -1.0)
        val longitude = intent.getDoubleExtra("longitude", -1.0)

        if(latitude == -1.0 || longitude == -1.0) {
            finish()
            return
        }

        binding.titleText.text = locationName

        // The cast needs the layout to hold a SupportMapFragment under this id.
        val mapFragment = supportFragmentManager.findFragmentById(IdRes.mapFragment)
                as SupportMapFragment

        mapFragment.initView {
            // An anchor of 0.5, 0.5 puts the icon's center on the point; the icon is 16 by 22 dp,
            // converted to pixels.
            addMarker(MarkerOptions()
                .position(LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(
                    DrawableRes2.mapMarker, 16f.dpToPixel, 22f.dpToPixel)))
            )

            // Zoom 13 on the same point keeps the marker in the middle of the view.
            moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 13f))
        }
    }

    /**
     * Decodes the drawable at full size, then scales it to width by height pixels without
     * filtering.
     */
    private fun resizeMapIcons(iconResId: Int, width: Int, height: Int): Bitmap {
        val imageBitmap = BitmapFactory.decodeResource(resources, iconResId)

        return Bitmap.createScaledBitmap(imageBitmap, width, height, false)
    }

}
