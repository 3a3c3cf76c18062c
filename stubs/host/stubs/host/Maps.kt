// Stands in for Google Play services' Maps (play-services-maps 19.2.0), which the host lacks: the map
// view and map fragment get a map that is ready at once, keeps its camera (moved as the app moves it,
// with the SDK's camera events), reports its projection and visible bounds (Web Mercator over the
// view's size, as the SDK does) and keeps the markers added; nothing is drawn.
package stubs.host

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzaj
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowViewGroup

/** A camera update as the factory makes it: the factory call's name and arguments, applied by the map. */
class CameraMove(val name: String, val args: List<Any?>)

/** Camera updates without Play services. */
@Implements(CameraUpdateFactory::class)
class ShadowCameraUpdateFactory {
    companion object {
        @JvmStatic @Implementation
        fun zzb(): ICameraUpdateFactoryDelegate = proxy(ICameraUpdateFactoryDelegate::class.java) { m, a -> ObjectWrapper.wrap(CameraMove(m.name, a)) }
    }
}

/** Marker icons without Play services: a descriptor holding what it was made from (a bitmap, a resource, a hue...). */
@Implements(BitmapDescriptorFactory::class)
class ShadowBitmapDescriptorFactory {
    companion object {
        @JvmStatic @Implementation
        fun zzb(): zzk = proxy(zzk::class.java) { m, a -> ObjectWrapper.wrap(a.singleOrNull() ?: m.name) }
    }
}

/** The map view (as maps-compose's `GoogleMap` makes it): its lifecycle does nothing, its map is ready at once. */
@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {
    @RealObject private lateinit var view: MapView
    private var map: StandInMap? = null

    @Implementation fun onCreate(state: Bundle?) {}
    @Implementation fun onStart() {}
    @Implementation fun onResume() {}
    @Implementation fun onPause() {}
    @Implementation fun onStop() {}
    @Implementation fun onDestroy() { map?.clear() }
    @Implementation fun onLowMemory() {}
    @Implementation fun onSaveInstanceState(state: Bundle) {}

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        callback.onMapReady((map ?: StandInMap { view }.also { map = it }).googleMap)
    }
}

/** The map fragment: an empty view for the map, and a map ready at once. */
@Implements(SupportMapFragment::class)
class ShadowSupportMapFragment {
    @RealObject private lateinit var fragment: SupportMapFragment
    private var map: StandInMap? = null

    @Implementation
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        callback.onMapReady((map ?: StandInMap { fragment.view }.also { map = it }).googleMap)
    }
}

/**
 * One map: its camera (at first the whole world at the lowest zoom), the
 * listeners the app set, and its markers. Camera moves take effect at once; the move-started, move
 * and idle listeners hear of them afterwards on the main thread, as from the SDK.
 */
class StandInMap(private val view: () -> View?) {
    var camera: CameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f)
        private set
    private val listeners = HashMap<String, Pair<Class<*>, Any>>()
    private val own = mutableListOf<MarkerOptions>()
    private val main = Handler(Looper.getMainLooper())

    val googleMap = GoogleMap(proxy(IGoogleMapDelegate::class.java) { m, a ->
        when (m.name) {
            "getCameraPosition" -> camera
            "getMinZoomLevel" -> MIN_ZOOM
            "getMaxZoomLevel" -> MAX_ZOOM
            "moveCamera" -> move(a[0] as IObjectWrapper, null)
            "animateCamera" -> move(a[0] as IObjectWrapper, null)
            "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> move(a[0] as IObjectWrapper, a.last()?.let { m.parameterTypes.last() to it })
            "getProjection" -> projection()
            "addMarker" -> marker(a[0] as MarkerOptions)
            "clear" -> clear()
            "setOnMapLoadedCallback" -> a[0]?.let { cb -> main.post { whenLaidOut { call(m.parameterTypes[0], cb) } } }
            else -> if (m.name.startsWith("setOn") && m.parameterTypes.size == 1) {
                if (a[0] == null) listeners.remove(m.name) else listeners[m.name] = m.parameterTypes[0] to a[0]!!
                null
            } else default(m)
        }
    })

    /** Takes the markers of this map off. */
    fun clear() { markers.removeAll { m -> own.any { it === m } }; own.clear() }

    private fun whenLaidOut(then: () -> Unit) {
        val v = view()
        if (v == null || v.width > 0) then()
        else v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this); then()
            }
        })
    }

    private fun move(update: IObjectWrapper, callback: Pair<Class<*>, Any>?): Any? {
        val move = ObjectWrapper.unwrap<CameraMove>(update)
        val a = move.args
        val c = camera
        camera = when (move.name) {
            "newCameraPosition" -> a[0] as CameraPosition
            "newLatLng" -> CameraPosition(a[0] as LatLng, c.zoom, c.tilt, c.bearing)
            "newLatLngZoom" -> CameraPosition(a[0] as LatLng, a[1] as Float, c.tilt, c.bearing)
            "newLatLngBounds", "newLatLngBoundsWithSize" -> fit(a[0] as LatLngBounds, a.last() as Int)
            "zoomIn" -> CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing)
            "zoomOut" -> CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing)
            "zoomTo" -> CameraPosition(c.target, a[0] as Float, c.tilt, c.bearing)
            "zoomBy", "zoomByWithFocus" -> CameraPosition(c.target, c.zoom + a[0] as Float, c.tilt, c.bearing)
            "scrollBy" -> CameraPosition(fromScreen(width() / 2 + a[0] as Float, height() / 2 + a[1] as Float), c.zoom, c.tilt, c.bearing)
            else -> c
        }.let { CameraPosition(it.target, it.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM), it.tilt, it.bearing) }
        main.post {
            listeners["setOnCameraMoveStartedListener"]?.let { (t, l) -> call(t, l, 3) }
            listeners["setOnCameraMoveListener"]?.let { (t, l) -> call(t, l) }
            // the animation's callback: zzc is its onFinish
            callback?.let { (t, c) -> t.getMethod("zzc").invoke(c) }
            listeners["setOnCameraIdleListener"]?.let { (t, l) -> call(t, l) }
        }
        return null
    }

    private fun marker(options: MarkerOptions): zzaj {
        own += options; markers += options
        var position = options.position
        var tag: Any? = null
        var title = options.title
        var snippet = options.snippet
        var visible = options.isVisible
        var zIndex = options.zIndex
        lateinit var self: zzaj
        self = proxy(zzaj::class.java) { m, a ->
            when (m.name) {
                "zzj" -> position; "zzw" -> { position = a[0] as LatLng; null }
                "zzi" -> ObjectWrapper.wrap(tag); "zzz" -> { tag = ObjectWrapper.unwrap(a[0] as IObjectWrapper); null }
                "zzm" -> title; "zzA" -> { title = a[0] as String?; null }
                "zzl" -> snippet; "zzy" -> { snippet = a[0] as String?; null }
                "zzI" -> visible; "zzB" -> { visible = a[0] as Boolean; null }
                "zzf" -> zIndex; "zzC" -> { zIndex = a[0] as Float; null }
                "zzk" -> "m${System.identityHashCode(self)}"
                "zzg" -> System.identityHashCode(self)
                "zzE" -> a[0] === self
                "zzo" -> { markers.removeAll { it === options }; own.removeAll { it === options }; null }
                else -> default(m)
            }
        }
        return self
    }

    private fun projection(): IProjectionDelegate = proxy(IProjectionDelegate::class.java) { m, a ->
        when (m.name) {
            "toScreenLocation", "toScreenLocationWithAltitude" -> ObjectWrapper.wrap(toScreen(a[0] as LatLng))
            "fromScreenLocation" -> ObjectWrapper.unwrap<Point>(a[0] as IObjectWrapper).let { fromScreen(it.x.toFloat(), it.y.toFloat()) }
            "getVisibleRegion" -> {
                val farLeft = fromScreen(0f, 0f)
                val farRight = fromScreen(width(), 0f)
                val nearLeft = fromScreen(0f, height())
                val nearRight = fromScreen(width(), height())
                VisibleRegion(nearLeft, nearRight, farLeft, farRight, LatLngBounds(nearLeft, farRight))
            }
            else -> default(m)
        }
    }

    private fun width() = (view()?.width ?: 0).toFloat()
    private fun height() = (view()?.height ?: 0).toFloat()
    private fun density() = view()?.resources?.displayMetrics?.density ?: 1f

    /** The world's size in pixels at [zoom] (256dp tiles). */
    private fun world(zoom: Float = camera.zoom) = 256.0 * density() * 2.0.pow(zoom.toDouble())

    private fun worldX(p: LatLng, world: Double) = (p.longitude + 180) / 360 * world
    private fun worldY(p: LatLng, world: Double) = (1 - ln(tan(PI / 4 + Math.toRadians(p.latitude) / 2)) / PI) / 2 * world

    private fun toScreen(p: LatLng): Point {
        val w = world()
        return Point((worldX(p, w) - worldX(camera.target, w) + width() / 2).toInt(), (worldY(p, w) - worldY(camera.target, w) + height() / 2).toInt())
    }

    private fun fromScreen(x: Float, y: Float): LatLng {
        val w = world()
        val wx = worldX(camera.target, w) + x - width() / 2
        val wy = worldY(camera.target, w) + y - height() / 2
        val lat = Math.toDegrees(2 * atan(exp(PI * (1 - 2 * wy / w))) - PI / 2)
        return LatLng(lat, wx / w * 360 - 180)
    }

    /** The camera that shows [bounds] with [padding] pixels around them. */
    private fun fit(bounds: LatLngBounds, padding: Int): CameraPosition {
        val w0 = world(0f)
        val dx = (worldX(bounds.northeast, w0) - worldX(bounds.southwest, w0)).let { if (it < 0) it + w0 else it }
        val dy = worldY(bounds.southwest, w0) - worldY(bounds.northeast, w0)
        val room = min(max(width() - 2 * padding, 1f) / max(dx, 1e-9), max(height() - 2 * padding, 1f) / max(dy, 1e-9))
        val zoom = (ln(room) / ln(2.0)).toFloat()
        return CameraPosition(bounds.center, if (width() > 0) zoom else camera.zoom, camera.tilt, camera.bearing)
    }

    companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f

        /** The markers added to the maps, in order (less those removed, cleared or on a destroyed map view). */
        val markers = mutableListOf<MarkerOptions>()

        private fun call(type: Class<*>, listener: Any, vararg args: Any) {
            type.declaredMethods.first { it.name != "asBinder" && it.parameterCount == args.size }.invoke(listener, *args)
        }
    }
}

/** A stand-in for a Play services interface: [answer] for each call. */
@Suppress("UNCHECKED_CAST")
internal fun <T> proxy(type: Class<T>, answer: (Method, List<Any?>) -> Any?): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { p, m, a ->
        when (m.name) {
            "asBinder" -> null
            "equals" -> if (m.parameterCount == 1 && m.declaringClass == Any::class.java) p === a!![0] else answer(m, a?.toList() ?: emptyList())
            "hashCode" -> if (m.declaringClass == Any::class.java) System.identityHashCode(p) else answer(m, emptyList())
            "toString" -> if (m.declaringClass == Any::class.java) "${type.simpleName} stand-in" else answer(m, emptyList())
            else -> answer(m, a?.toList() ?: emptyList())
        }
    } as T

/** What a call nothing here answers returns: nothing, or for an added shape or the settings a stand-in that does nothing. */
internal fun default(m: Method): Any? = when (m.returnType) {
    java.lang.Boolean.TYPE -> false
    Integer.TYPE -> 0
    java.lang.Long.TYPE -> 0L
    java.lang.Float.TYPE -> 0f
    java.lang.Double.TYPE -> 0.0
    else -> if (m.returnType.isInterface && (m.name.startsWith("add") || m.name == "getUiSettings")) proxy(m.returnType) { n, _ -> default(n) } else null
}
