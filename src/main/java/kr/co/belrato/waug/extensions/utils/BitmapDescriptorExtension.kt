/*
 * Builds Google Maps marker icons as bitmap descriptors. Area markers tint one layer of a
 * background drawable and wrap the given bitmap with IconGenerator. The other markers write text
 * into an inflated layout, render it offscreen through getCreateDrawableFromView and wrap the
 * resulting bitmap. Inflated layouts are cached in CachedMapViewInstance and reused, so each call
 * overwrites the text of the shared view before drawing it. These builders return null when
 * rendering fails, and the price markers show "-" when there are no prices.
 */
package kr.co.belrato.waug.extensions.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import databinding.MapActivityTourMarkerBinding
import databinding.MapMarkerBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.AgencyCardDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.LayoutRes2
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPriceText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getPriceText
import kr.co.belrato.waug.maps.CachedMapViewInstance
import pricing.ModelPriceTexts

fun Bitmap.getAreaMarker(context: Context, @ColorRes colorRes: Int): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(context, DrawableRes2.areaMarkerBackground)
    // If the drawable is not a LayerDrawable, or the layer is not a GradientDrawable, the tint is
    // skipped and the background is used untinted.
    val layerDrawable = drawable as? LayerDrawable
    (layerDrawable?.findDrawableByLayerId(IdRes.areaMarkerColorLayer) as? GradientDrawable)?.setColor(
        ContextCompat.getColor(context, colorRes)
    )

    val iconGenerator = IconGenerator(context)
    iconGenerator.setBackground(drawable)
    val iv = AppCompatImageView(context)
    // The image is inset by 7dp, converted to pixels, on every side inside the generated icon.
    val padding = getDpToPixel(7f)
    iv.setPadding(padding, padding, padding, padding)
    iv.setImageBitmap(this)
    iconGenerator.setContentView(iv)
    // makeIcon draws the background behind the content view and returns it as a bitmap.
    return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
}

/** [getAreaMarker] for callers that pass the category bitmap first. */
@JvmName("areaMarkerOf")
fun getAreaMarker(bitmap: Bitmap, context: Context, @ColorRes colorRes: Int): BitmapDescriptor =
    bitmap.getAreaMarker(context, colorRes)

/**
 * Shows the receiver string in the shared map-marker layout.
 */
fun String.getClusterMarker(context: Context): BitmapDescriptor? {
    var descriptor: BitmapDescriptor? = null
    val clusterView = getMapMarkerView(context)
    clusterView.markerText.text = this
    // The also block stores the descriptor as a side effect. The null check is true only when
    // rendering produced no bitmap.
    if (getCreateDrawableFromView(clusterView.root)?.also {
            descriptor = BitmapDescriptorFactory.fromBitmap(it)
        } == null) {
        return null
    }
    return descriptor
}

/**
 * Renders the view offscreen at its measured size, with 44dp as the size hint. Returns null on an empty measure or on any
 * exception, so callers get null rather than a crash.
 */
private fun getCreateDrawableFromView(view: View): Bitmap? {
    try {
        val size = getDpToPixel(44f)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        // The view must be laid out at the origin before draw, or its children have no positions.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        if (view.measuredWidth == 0 || view.measuredHeight == 0) {
            return null
        }
        // The bitmap matches the measured size, so a 120x60 px view gives a 120x60 bitmap.
        // ARGB_8888 keeps transparency around the marker shape.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * sortNo is drawn as decimal text in the tour marker layout.
 */
fun getMapActivityTourMarker(sortNo: Int, context: Context): BitmapDescriptor? {
    var descriptor: BitmapDescriptor? = null
    val clusterView = getMapActivityTourMarkerView(context)
    clusterView.markerText.text = sortNo.toString()
    if (getCreateDrawableFromView(clusterView.root)?.also {
            descriptor = BitmapDescriptorFactory.fromBitmap(it)
        } == null) {
        return null
    }
    return descriptor
}

private fun getMapActivityTourMarkerView(context: Context): MapActivityTourMarkerBinding {
    // The first call inflates and caches the view. Later calls rebind the same view, so the text
    // set by one call is replaced by the next.
    return (CachedMapViewInstance.viewMapActivityTourMarker ?: getView(context, LayoutRes2.viewMapActivityTourMarker).apply {
        CachedMapViewInstance.viewMapActivityTourMarker = this
    }).run(MapActivityTourMarkerBinding::bind)
}

fun getMapActivityTourSelectedMarker(sortNo: Int, context: Context): BitmapDescriptor? {
    var descriptor: BitmapDescriptor? = null
    val clusterView = getMapActivityTourSelectedMarkerView(context)
    clusterView.markerText.text = sortNo.toString()
    if (getCreateDrawableFromView(clusterView.root)?.also {
            descriptor = BitmapDescriptorFactory.fromBitmap(it)
        } == null) {
        return null
    }
    return descriptor
}

private fun getMapActivityTourSelectedMarkerView(context: Context): MapActivityTourMarkerBinding {
    // This uses a separate cached view but the same binding class, so the selected layout must
    // carry the ids MapActivityTourMarkerBinding expects.
    return (CachedMapViewInstance.viewMapActivityTourSelectedMarker ?: getView(context, LayoutRes2.viewMapActivityTourSelectedMarker).apply {
        CachedMapViewInstance.viewMapActivityTourSelectedMarker = this
    }).run(MapActivityTourMarkerBinding::bind)
}

private fun getMapMarkerView(context: Context): MapMarkerBinding {
    // This single cached view is shared by the string markers and all three price markers.
    return (CachedMapViewInstance.viewMapMarker ?: getView(context, LayoutRes2.viewMapMarker).apply {
        CachedMapViewInstance.viewMapMarker = this
    }).run(MapMarkerBinding::bind)
}

fun ASHotelDTO.getMarker(context: Context): BitmapDescriptor? {
    // Only the first hotel price is shown. An empty list shows "-".
    val priceText = if (hotelPrices.isNotEmpty()) {
        hotelPrices.first().getPriceText(context)
    } else {
        "-"
    }

    val markerView = getMapMarkerView(context)
    markerView.markerText.text = priceText

    var descriptor: BitmapDescriptor? = null
    if (getCreateDrawableFromView(markerView.root)?.also {
            descriptor = BitmapDescriptorFactory.fromBitmap(it)
        } == null) {
        return null
    }
    return descriptor
}

private fun getView(context: Context, @LayoutRes resId: Int): View {
    // Inflating with a null parent and no attachment gives a detached view, which is why
    // getCreateDrawableFromView assigns its layout params.
    return LayoutInflater.from(context).inflate(resId, null, false)
}

fun AccommodationDTO.getMarker(context: Context): BitmapDescriptor? {
    val priceText = if (priceList.isNotEmpty()) {
        // Unlike the hotel variant, this price text is built without a context.
        priceList.first().getPriceText()
    } else {
        "-"
    }

    val markerView = getMapMarkerView(context)
    markerView.markerText.text = priceText

    var descriptor: BitmapDescriptor? = null
    if (getCreateDrawableFromView(markerView.root)?.also {
            descriptor = BitmapDescriptorFactory.fromBitmap(it)
        } == null) {
        return null
    }
    return descriptor
}

fun AgencyCardDTO.getMarker(context: Context): BitmapDescriptor? {
    // Only the emptiness of modelPrices is checked. The text itself comes from lowestModelPrice.
    val priceText = if (modelPrices.isNotEmpty()) {
        ModelPriceTexts.getPriceText(lowestModelPrice)
    } else {
        "-"
    }

    val markerView = getMapMarkerView(context)
    markerView.markerText.text = priceText

    var descriptor: BitmapDescriptor? = null
    if (getCreateDrawableFromView(markerView.root)?.also {
            descriptor = BitmapDescriptorFactory.fromBitmap(it)
        } == null) {
        return null
    }
    return descriptor
}
