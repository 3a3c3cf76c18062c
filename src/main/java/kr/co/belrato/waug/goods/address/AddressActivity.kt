/*
 * Shows one location on a map under a titled marker. The start method passes latitude, longitude
 * and title as extras. onCreate reads them back, treats a missing coordinate as an error, and
 * waits for the map through initView. Once the map is ready, it adds a scaled marker, animates the
 * camera to it at zoom 13 over 1500 ms, and opens the marker's info window.
 */
package kr.co.belrato.waug.goods.address

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import databinding.AddressActivityBinding
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import extensions.initView

class AddressActivity : BaseActivity() {

    private lateinit var binding: AddressActivityBinding

    companion object {
        /**
         * The extra keys must match the ones read in onCreate. FLAG_ACTIVITY_NEW_TASK lets this be
         * called with a context that is not an activity.
         */
        fun start(context: Context, latitude: Double, longitude: Double, title: String) {
            val intent = Intent(context, AddressActivity::class.java).apply {
                putExtra("latitude", latitude)
                putExtra("longitude", longitude)
                putExtra("title", title)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        }
    }

    /**
     * Decodes the marker drawable and stretches it to exactly width × height without keeping its
     * aspect ratio. Passing false turns off bilinear filtering. The activity argument is used only
     * for its resources.
     */
    private fun resizeMapIcons(
        activity: AddressActivity,
        width: Int,
        height: Int,
    ): Bitmap {
        val imageBitmap = BitmapFactory.decodeResource(activity.resources, DrawableRes2.mapMarker)
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddressActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // -9999.0 marks a missing extra. A real latitude lies in -90..90, so it cannot collide
        // with a valid value.
        val latitude = intent.getDoubleExtra("latitude", -9999.0)
        val longitude = intent.getDoubleExtra("longitude", -9999.0)
        val title = intent.getStringExtra("title")

        if (latitude == -9999.0 || longitude == -9999.0) {
            Toast.makeText(this, StringResources.locationError, Toast.LENGTH_SHORT).show()
            finish()
        }

        // The cast requires the layout to hold a SupportMapFragment under this id. Otherwise it
        // throws.
        val mapFragment = supportFragmentManager.findFragmentById(IdRes.mapFragment) as SupportMapFragment

        mapFragment.initView {

            val markerOptions = MarkerOptions().apply {
                position(LatLng(latitude, longitude))
                anchor(0.5f, 0.5f) // 아이콘 센터 위치
                icon(
                    BitmapDescriptorFactory.fromBitmap(
                        resizeMapIcons(
                            this@AddressActivity,
                            32f.dpToPixel,
                            44f.dpToPixel
                        )
                    )
                )
                if (title != null) {
                    title(title)
                }
            }.let {
                // addMarker returns the created marker, which may be null. The marker, not the
                // options, is what the name markerOptions holds from here on, hence the safe call
                // below.
                addMarker(it)
            }

            // 맵 이동
            markerOptions?.let { marker ->

                animateCamera(
                    CameraUpdateFactory.newLatLngZoom(marker.position, 13f),
                    1500,
                    object : GoogleMap.CancelableCallback {
                        // The info window is reopened whether the camera animation finishes or is
                        // cancelled, so it ends up shown either way.
                        override fun onFinish() = marker.showInfoWindow()

                        override fun onCancel() = marker.showInfoWindow()
                    }
                )
                marker.showInfoWindow()
            }
        }
    }
}
