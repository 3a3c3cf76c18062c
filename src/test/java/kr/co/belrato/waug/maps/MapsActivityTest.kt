package kr.co.belrato.waug.maps

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.start.Screens
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.StaticCluster
import kr.co.belrato.waug.R
import kr.co.belrato.waug.goods.GoodsActivity
import kr.co.belrato.waug.goods.ShadowBitmapDescriptorFactory
import kr.co.belrato.waug.goods.ShadowSupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import stubs.server.StandInServer

/** The map's settings without Play services ([ShadowSupportMapFragment]'s map has none): set, they do nothing. */
@Implements(UiSettings::class)
class ShadowUiSettings {
    @Implementation fun setMapToolbarEnabled(on: Boolean) {}
    @Implementation fun setCompassEnabled(on: Boolean) {}
    @Implementation fun setRotateGesturesEnabled(on: Boolean) {}
    @Implementation fun setTiltGesturesEnabled(on: Boolean) {}
}

/** The map's camera without Play services: it stays where the map opens (the clusterer asks its zoom). */
@Implements(GoogleMap::class)
class ShadowGoogleMap {
    @Implementation fun getCameraPosition() = CameraPosition(LatLng(37.5, 127.0), 10f, 0f, 0f)
}

/**
 * The older area map (nothing launches it; started by its intent). The map made ready without Play
 * services ([ShadowSupportMapFragment]), the area's located goods from the server are put on it as
 * cluster items; a cluster's tap (made by hand: nothing draws the map) shows them as cards, and a
 * card opens its goods.
 */
@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Suppress("UNCHECKED_CAST")
    private fun <T> MapsActivity.field(name: String) =
        MapsActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    @Config(shadows = [ShadowBitmapDescriptorFactory::class, ShadowSupportMapFragment::class, ShadowUiSettings::class, ShadowGoogleMap::class])
    fun putsTheAreasLocatedGoodsOnTheMapAndACardOpensThem() {
        // camera moves without Play services: made, they do nothing
        CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, _, args -> ObjectWrapper.wrap(args) } as ICameraUpdateFactoryDelegate)
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, MapsActivity::class.java).putExtra("areaIdx", 1))) as MapsActivity
        val located = server.state.goods.filter { it.areaId == 1L && server.state.goodsPlaces.containsKey(it.id) }
        Screens.waitFor(screen) { screen.field<Any?>("clusterManager") != null }
        val onMap = screen.field<ClusterManager<MapsActivity.GoodsClusterItem>>("clusterManager").algorithm.items
        assertEquals(server.state.log.toString(), located.map { it.id.toInt() }.sorted(), onMap.map { it.goods.goodIdx }.sorted())

        val cluster = StaticCluster<MapsActivity.GoodsClusterItem>(LatLng(38.0, 128.0))
        onMap.forEach { cluster.add(it) }
        screen.field<ClusterManager.OnClusterClickListener<MapsActivity.GoodsClusterItem>>("clusterClickListener").onClusterClick(cluster)
        val texts = Screens.waitFor(screen) { t -> located.all { it.name in t } }
        assertTrue(texts.toString(), located.all { it.name in texts })

        val found = ArrayList<View>().also { screen.findViewById<ViewPager>(R.id.viewPager).findViewsWithText(it, located[1].name, View.FIND_VIEWS_WITH_TEXT) }
        generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(GoodsActivity::class.java.name, next.component?.className)
        assertEquals(located[1].id.toInt(), next.getIntExtra("goodsIdx", 0))
    }
}
