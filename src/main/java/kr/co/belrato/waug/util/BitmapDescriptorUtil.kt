/*
 * Builds Google Maps marker icons as BitmapDescriptor objects. Price and cluster markers share one
 * inflated layout view cached in viewMapMarker: each public method writes its text into txt_price,
 * and createDrawableFromView measures that view against the screen metrics and draws it into a new
 * bitmap. Area markers use IconGenerator instead, with a layered background whose stroke layer is
 * recolored (one color resource for normal, another for selected) and the category bitmap padded
 * inside an image view. The cached view keeps only the latest call's text, so each call finishes
 * its bitmap before the next call rewrites the view.
 */
package kr.co.belrato.waug.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.model.rentarCar.cards.AgencyCardModel
import kr.co.belrato.waug.model.waus.WAccommodationModel

/**
 * The object holds a View inflated from an Activity, so the view keeps a reference to that
 * Activity; lint flags this as a static field leak.
 */
@SuppressLint("StaticFieldLeak")
object BitmapDescriptorUtil {

    /**
     * Inflated on the first getMapMarkerView call with the Activity given then. Later calls reuse
     * it even when a different Activity is passed.
     */
    private var viewMapMarker: View? = null

    /**
     * Returns null when the display is unavailable on API 30+, when the view measures to zero
     * width or height, or when any exception is thrown (after printing the stack trace).
     */
    private fun createDrawableFromView(activity: Activity, view: View): Bitmap? {
        return try {
            val displayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The `?: return null` exits the whole function when the activity has no display
                // attached.
                activity.display?.also {
                    it.getRealMetrics(displayMetrics)
                } ?: return null
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            }
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Plain pixel counts passed as measure specs have zero mode bits, which is
            // UNSPECIFIED, so the view reports its own wrap-content size rather than the screen
            // size.
            view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
            view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
            // Bitmap.createBitmap throws on a zero dimension, so an empty measurement ends here
            // instead.
            if (view.measuredWidth == 0 || view.measuredHeight == 0) return null
            // The bitmap is sized from the measured size, not the full-screen layout bounds, so
            // only the top-left measured region is drawn.
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getMapMarkerView(activity: Activity): View {
        if (viewMapMarker == null) {
            viewMapMarker = getView(activity, R.layout.view_map_hotel_marker)
        }
        return viewMapMarker ?: getView(activity, R.layout.view_map_hotel_marker)
    }

    /**
     * Uses the first hotel price, or "-" when the list is empty.
     */
    fun getAllStayMarker(activity: Activity, hotelModel: ASHotelModel): BitmapDescriptor? {
        val priceText = if (hotelModel.hotelPrices.isNotEmpty()) {
            hotelModel.hotelPrices[0].getPriceText(activity)
        } else "-"
        val view = getMapMarkerView(activity)
        view.findViewById<TextView>(R.id.txt_price).text = priceText
        return createDrawableFromView(activity, view)?.let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    fun getAreaMarker(context: Context, categoryBitmap: Bitmap): BitmapDescriptor {
        // A fresh drawable is loaded on each call before its stroke layer is recolored. The `let`
        // runs even when the lookup yields null, and `as?` then skips the recolor.
        val markerBackground = ContextCompat.getDrawable(context, R.drawable.marker_default)
        (markerBackground as? LayerDrawable)?.findDrawableByLayerId(R.id.marker_stroke).let {
            (it as? GradientDrawable)?.setColor(ContextCompat.getColor(context, R.color.gray_0))
        }
        val iconGenerator = IconGenerator(context)
        iconGenerator.setBackground(markerBackground)
        val imageView = AppCompatImageView(context)
        // Converts 7dp to whole pixels; for example, at density 2.0 this gives 14 px on every
        // side.
        val padding = 7F.dpToPixel(context)
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageBitmap(categoryBitmap)
        iconGenerator.setContentView(imageView)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
    }

    /**
     * Identical to getAreaMarker except for the stroke color resource.
     */
    fun getAreaSelectedMarker(context: Context, categoryBitmap: Bitmap): BitmapDescriptor {
        val markerSelectedBackground = ContextCompat.getDrawable(context, R.drawable.marker_default)
        (markerSelectedBackground as? LayerDrawable)?.findDrawableByLayerId(R.id.marker_stroke).let {
            (it as? GradientDrawable)?.setColor(ContextCompat.getColor(context, R.color.primary_pink_50))
        }
        val iconGenerator = IconGenerator(context)
        iconGenerator.setBackground(markerSelectedBackground)
        val imageView = AppCompatImageView(context)
        val padding = 7F.dpToPixel(context)
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageBitmap(categoryBitmap)
        iconGenerator.setContentView(imageView)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
    }

    /**
     * Cluster markers reuse the price marker layout and show the caller's text as is.
     */
    fun getClusterMarker(activity: Activity, text: String): BitmapDescriptor? {
        val view = getMapMarkerView(activity)
        view.findViewById<TextView>(R.id.txt_price).text = text
        return createDrawableFromView(activity, view)?.let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    /**
     * Shows the agency's lowest model price, or "-" when there are no model prices.
     */
    fun getRentalCarMarker(activity: Activity, agencyCard: AgencyCardModel): BitmapDescriptor? {
        val priceText = if (agencyCard.modelPrices.isNotEmpty()) {
            agencyCard.getLowestModelPrice().priceText
        } else "-"
        val view = getMapMarkerView(activity)
        view.findViewById<TextView>(R.id.txt_price).text = priceText
        return createDrawableFromView(activity, view)?.let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    /**
     * Shows the first entry of priceList, or "-" when the list is empty.
     */
    fun getWausMarker(activity: Activity, accommodation: WAccommodationModel): BitmapDescriptor? {
        val priceText = if (accommodation.priceList.isNotEmpty()) {
            accommodation.priceList[0].priceText
        } else "-"
        val view = getMapMarkerView(activity)
        view.findViewById<TextView>(R.id.txt_price).text = priceText
        return createDrawableFromView(activity, view)?.let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    private fun getView(activity: Activity, @LayoutRes resId: Int): View {
        // Inflating without a parent drops the root's layout params; createDrawableFromView sets
        // WRAP_CONTENT before measuring.
        return LayoutInflater.from(activity).inflate(resId, null, false)
    }
}
