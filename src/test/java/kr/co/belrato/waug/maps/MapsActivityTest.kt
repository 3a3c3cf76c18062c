package kr.co.belrato.waug.maps

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.start.Screens
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.StaticCluster
import kr.co.belrato.waug.R
import kr.co.belrato.waug.goods.GoodsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.StandInMap
import stubs.server.StandInServer

/**
 * The older area map (nothing launches it; started by its intent). The map made ready without Play
 * services (the host's stand-in), the area's located goods from the server are put on it as
 * cluster items and drawn as markers; a cluster's tap (made by hand: nothing draws the map) shows them as cards, and a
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
    fun putsTheAreasLocatedGoodsOnTheMapAndACardOpensThem() {
        StandInMap.markers.clear()
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, MapsActivity::class.java).putExtra("areaIdx", 1))) as MapsActivity
        val located = server.state.goods.filter { it.areaId == 1L && server.state.goodsPlaces.containsKey(it.id) }
        Screens.waitFor(screen) { screen.field<Any?>("clusterManager") != null }
        val onMap = screen.field<ClusterManager<MapsActivity.GoodsClusterItem>>("clusterManager").algorithm.items
        assertEquals(server.state.log.toString(), located.map { it.id.toInt() }.sorted(), onMap.map { it.goods.goodIdx }.sorted())

        // once the clusters are drawn as markers (drawing one hides the cards)
        Screens.waitFor(screen) { StandInMap.markers.isNotEmpty() }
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
